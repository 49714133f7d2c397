#!/bin/sh
# Stand-in server's certificate: makes its key store, the tests' trust store and the app's BKS trust store (R.raw.android_user_api).
set -e
cd "$(dirname "$0")/../.."
S=stubs/server
RAW=src/main/res/raw/android_user_api.bks
BC=$(find ~/.m2 -name 'bcprov-jdk18on-*.jar' | sort | tail -1)
[ -n "$BC" ] || { mvn -q dependency:get -Dartifact=org.bouncycastle:bcprov-jdk18on:1.78.1; BC=$(find ~/.m2 -name 'bcprov-jdk18on-*.jar' | sort | tail -1); }
rm -f $S/server.p12 $S/truststore.p12 $S/server.pem $RAW
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 7300 -startdate -1d \
  -dname "CN=api.photoapp.example, O=SkyAlbum stand-in" \
  -ext "SAN=dns:api.photoapp.example,dns:img01.photoapp.example,dns:m.photoapp.example,dns:api.photo-service.example,dns:localhost,ip:127.0.0.1" \
  -ext "EKU=serverAuth" -storetype PKCS12 -keystore $S/server.p12 -storepass changeit -keypass changeit
keytool -exportcert -rfc -alias server -keystore $S/server.p12 -storepass changeit -file $S/server.pem
keytool -importcert -noprompt -alias server -file $S/server.pem -storetype PKCS12 -keystore $S/truststore.p12 -storepass changeit
keytool -importcert -noprompt -alias server -file $S/server.pem -storetype BKS -keystore $RAW -storepass KEYSTORE_PASSWORD \
  -providerpath "$BC" -providerclass org.bouncycastle.jce.provider.BouncyCastleProvider
