#!/bin/bash
# Run by Maven (generate-sources) from the project root, after the AARs are copied
# to target/aars: unpacks them, puts their classes into target/classes, makes R with
# aapt, builds the stand-in native libraries and writes Robolectric's test config.
set -euo pipefail
T=$PWD/target
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/native" "$T/test-classes/com/android/tools"
res=() pkgs=com.fastcleannjgtfrtdhgfere
for aar in "$T"/aars/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$T/classes"
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  -F "$T/resources.ap_" --extra-packages "$pkgs"
for lib in ixvilin wdj_udid cipher; do
  gcc -shared -fPIC -o "$T/native/lib$lib.so" stubs/native/empty.c
done
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.fastcleannjgtfrtdhgfere
P
# The stand-in server's TLS key for the app's hosts, and the trust store that holds its certificate
if [ ! -f "$T/stub-trust.p12" ]; then
  rm -f "$T/stub-server.p12" "$T/stub.cer"
  keytool -genkeypair -keystore "$T/stub-server.p12" -storepass stubserver -alias stub -keyalg RSA \
    -dname CN=stub -validity 3650 -ext san=dns:startpage.example,dns:cdn.app-host.example 2>/dev/null
  keytool -exportcert -keystore "$T/stub-server.p12" -storepass stubserver -alias stub -file "$T/stub.cer"
  keytool -importcert -noprompt -keystore "$T/stub-trust.p12" -storepass stubserver -alias stub -file "$T/stub.cer"
fi
