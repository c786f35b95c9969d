#!/usr/bin/env bash
# Stand-in for the SMTP server that the EMAIL_* system parameters name (the seed points them at 127.0.0.1:3025).
# Runs GreenMail standalone from Maven Central: it accepts the login noreply/noreply and keeps the mails it receives.
set -e
V=1.6.15
JAR=~/.m2/repository/com/icegreen/greenmail-standalone/$V/greenmail-standalone-$V.jar
[ -f "$JAR" ] || mvn -q dependency:get -Dartifact=com.icegreen:greenmail-standalone:$V
exec java -Dgreenmail.setup.test.smtp -Dgreenmail.setup.test.imap -Dgreenmail.hostname=127.0.0.1 \
	-Dgreenmail.users=noreply:noreply@localhost -Dgreenmail.verbose -Dgreenmail.api.port=3180 -jar "$JAR"
