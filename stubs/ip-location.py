#!/usr/bin/env python3
# Stand-in for the IP-location service that ip.location.url in platform.properties names (127.0.0.1:9070).
# GET /ip?ip=a.b.c.d answers {"country","region","city"} from the ranges in stubs/ip-ranges.csv, 404 otherwise.
# Start: python3 stubs/ip-location.py & (does nothing when port 9070 is already listening).
import ipaddress, json, os, socket, sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlparse

PORT = 9070
RANGES = []
with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "ip-ranges.csv"), encoding="utf-8") as f:
    for line in f:
        if line.strip() and not line.startswith("#"):
            start, end, country, region, city = line.strip().split(",")
            RANGES.append((ipaddress.ip_address(start), ipaddress.ip_address(end), country, region, city))

def locate(ip):
    try:
        addr = ipaddress.ip_address(ip)
    except ValueError:
        return None
    for start, end, country, region, city in RANGES:
        if start.version == addr.version and start <= addr <= end:
            return {"country": country, "region": region, "city": city}
    return None

class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        ip = parse_qs(urlparse(self.path).query).get("ip", [""])[0]
        found = locate(ip)
        body = json.dumps(found if found else {"error": "unknown address"}, ensure_ascii=False).encode("utf-8")
        self.send_response(200 if found else 404)
        self.send_header("Content-Type", "application/json;charset=UTF-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

if __name__ == "__main__":
    with socket.socket() as s:
        if s.connect_ex(("127.0.0.1", PORT)) == 0:
            print("port %d already listening" % PORT)
            sys.exit(0)
    HTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
