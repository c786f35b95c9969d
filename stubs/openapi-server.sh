#!/usr/bin/env bash
# Stand-in for the open API platform (the ESB's SubInfoService and the REST gateway) on 127.0.0.1:9080,
# where the seed's API_SUBSCRIBE_URL and the catalogue's apiUrl point. Does nothing when the port is listening.
# Subscribe a user (clientID = the platform's user id) to an offer of stubs/openapi/catalogue.json:
#   curl -H 'Content-Type: text/xml' http://127.0.0.1:9080/esbService/ws/SubInfoService -d '<e:Envelope
#     xmlns:e="http://schemas.xmlsoap.org/soap/envelope/"><e:Body><a:subscribe xmlns:a="http://api.ws.esb.asiainfo.com">
#     <requestMessage><clientID>USER</clientID><apiCode>bi.api.city.user</apiCode><passWord>PW</passWord>
#     </requestMessage></a:subscribe></e:Body></e:Envelope>'
set -e
cd "$(dirname "$0")/.."
PORT=9080
if (exec 3<>/dev/tcp/127.0.0.1/$PORT) 2>/dev/null; then echo "port $PORT already listening"; exit 0; fi
V=1.2.83
JAR=~/.m2/repository/com/alibaba/fastjson/$V/fastjson-$V.jar
[ -f "$JAR" ] || mvn -q dependency:get -Dartifact=com.alibaba:fastjson:$V
nohup java -cp "$JAR" stubs/openapi/OpenApiServer.java $PORT stubs/openapi/catalogue.json >/tmp/openapi-stand-in.log 2>&1 &
for i in $(seq 1 30); do (exec 3<>/dev/tcp/127.0.0.1/$PORT) 2>/dev/null && exit 0; sleep 1; done
echo "open API stand-in did not start, see /tmp/openapi-stand-in.log"; exit 1
