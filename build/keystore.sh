#!/usr/bin/env bash
# Build step run by Maven before the tests: makes target/server.p12, the key and certificate of
# the start's server stand-in (stubs/server), for every host name that a URL in src/main/java
# names, so the certificate covers the hosts the code calls and no file lists them. Surefire
# names it as the JVM's trust store. Argument: the keytool to run (else keytool on the PATH).
set -euo pipefail
cd "$(dirname "$0")/.."
store=target/server.p12
hosts=$(grep -rhoE 'https?://[A-Za-z0-9.-]+' src/main/java | sed 's#^[a-z]*://##' \
  | grep -E '^[A-Za-z0-9-]+(\.[A-Za-z0-9-]+)+$' | sort -u)
san=$(printf 'dns:%s,' $hosts localhost)
mkdir -p target && rm -f $store
out=$("${1:-keytool}" -genkeypair -noprompt -storetype PKCS12 -keystore $store -storepass changeit \
  -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
  -ext "SAN=${san%,}" 2>&1) || { echo "$out"; exit 1; }
