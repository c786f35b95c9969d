#!/usr/bin/env bash
# Stand-in for the DACP REST service that the DACP_* system parameters name (127.0.0.1:9090).
# Runs stubs/DacpStandIn.java (JDK HttpServer) over the local MariaDB catalogue with the MariaDB JDBC driver
# from Maven Central. Does nothing when port 9090 is already listening.
set -e
(exec 3<>/dev/tcp/127.0.0.1/9090) 2>/dev/null && { echo "port 9090 already listening"; exit 0; }
V=3.5.6
JAR=~/.m2/repository/org/mariadb/jdbc/mariadb-java-client/$V/mariadb-java-client-$V.jar
[ -f "$JAR" ] || mvn -q dependency:get -Dtransitive=false -Dartifact=org.mariadb.jdbc:mariadb-java-client:$V
exec java -cp "$JAR" "$(dirname "$0")/DacpStandIn.java" "${DACP_JDBC_URL:-jdbc:mariadb://127.0.0.1:3306/mysql}"
