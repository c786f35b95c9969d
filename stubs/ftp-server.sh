#!/usr/bin/env bash
# Stand-in for the FTP file server of FILE_HANDLE_MODE 1 (the seed points FTP_* at 127.0.0.1:2121, user bi/bi).
# Runs Apache FtpServer (from Maven Central) through stubs/FtpStandIn.java over the folder $BI_FTP_ROOT
# (default /tmp/bi-ftp), passive ports 2122-2130. Does nothing when port 2121 is already listening.
set -e
(exec 3<>/dev/tcp/127.0.0.1/2121) 2>/dev/null && { echo "port 2121 already listening"; exit 0; }
R=~/.m2/repository
CP=""
for A in org/apache/ftpserver/ftpserver-core/1.2.0 org/apache/ftpserver/ftplet-api/1.2.0 org/apache/mina/mina-core/2.1.6 org/slf4j/slf4j-api/1.7.36; do
	N=$(basename $(dirname $A)); V=$(basename $A); JAR=$R/$A/$N-$V.jar
	[ -f "$JAR" ] || mvn -q dependency:get -Dtransitive=false -Dartifact=$(dirname $(dirname $A) | tr / .):$N:$V
	CP=$CP:$JAR
done
exec java -cp "${CP#:}" "$(dirname "$0")/FtpStandIn.java" "${BI_FTP_ROOT:-/tmp/bi-ftp}"
