#!/bin/bash
# Called by exec-maven-plugin in generate-sources (see pom.xml).
# Inputs: AARs copied by maven-dependency-plugin into $TARGET/aar-files/{main,test}/ (unzipped here to $TARGET/aars/)
# Outputs:
#   $TARGET/classes/        <- every main AAR's classes.jar (+ libs/*.jar) unpacked (compile + test class path)
#   $TARGET/test-classes/   <- androidx.test AARs' classes.jar (test class path only)
#   $TARGET/generated-sources/r/  <- R.java for the app package and every library package
#   $TARGET/aapt/resources.ap_ + AndroidManifest.xml + assets/  <- Robolectric binary resources
#   $TARGET/test-classes/com/android/tools/test_config.properties
set -euo pipefail
# Needs only bash, sed, find, the JDK's jar, and Debian's aapt.
BASE=$1; TARGET=$2; PKG=$3; AAPT=$4; FWRES=$5
WORK=$TARGET/aapt
GEN=$TARGET/generated-sources/r
rm -rf "$WORK" "$GEN" "$TARGET/aars"
for kind in main test; do
  for f in "$TARGET/aar-files/$kind"/*.aar; do
    [ -f "$f" ] || continue
    n=$(basename "$f" .aar); mkdir -p "$TARGET/aars/$kind/$n"; (cd "$TARGET/aars/$kind/$n" && jar xf "$f")
  done
done
mkdir -p "$WORK/lib-res" "$WORK/assets" "$GEN" "$TARGET/classes" "$TARGET/test-classes/com/android/tools"

unpack_jars() { # $1 = aar dir, $2 = destination classes dir
  local j
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$j" ] && (cd "$2" && jar xf "$j")
  done
  return 0
}

# Resource overlay priority (aapt: first -S wins): app, then libraries that depend on others first.
order() {
  ls -1 "$TARGET/aars/main" | awk '
    /^material-/ {print 0, $0; next}
    /^appcompat-resources-/ {print 2, $0; next}
    /^appcompat-/ {print 1, $0; next}
    {print 3, $0}' | sort -k1,1n -k2 | cut -d" " -f2
}

S=(-S "$BASE/src/main/res"); PKGS=()
for name in $(order); do
  d=$TARGET/aars/main/$name
  unpack_jars "$d" "$TARGET/classes"
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$WORK/assets/"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  cp -r "$d/res" "$WORK/lib-res/$name"
  r=$WORK/lib-res/$name
  # aapt v1 compatibility fixes for AAR res written for aapt2:
  #  <id name=..>            -> <item type="id" ..>
  #  <attr format=.. name="android:x"/> inside declare-styleable -> drop format
  find "$r" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name=#<item type="id" name=#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
  #  forward references "@id/x" in layouts -> "@+id/x"
  find "$r" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  S+=(-S "$r")
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
for d in "$TARGET"/aars/test/*/; do [ -d "$d" ] && unpack_jars "$d" "$TARGET/test-classes"; done

cp "$BASE/src/main/AndroidManifest.xml" "$WORK/AndroidManifest.xml"
cp -r "$BASE/src/main/assets/." "$WORK/assets/"   # the app's assets, beside the libraries' (device names' database)
EXTRA=$(IFS=:; echo "${PKGS[*]}")
"$AAPT" package -f -m --auto-add-overlay \
  -M "$WORK/AndroidManifest.xml" -I "$FWRES" "${S[@]}" \
  --extra-packages "$EXTRA" -J "$GEN" -F "$WORK/resources.ap_" -A "$WORK/assets"

# The bank stand-in's TLS key (CN=localhost) and a trust store holding its certificate, for the
# test and run JVMs only (javax.net.ssl.trustStore in pom.xml).
BANK=$TARGET/bank
if [ ! -f "$BANK/truststore.p12" ]; then
  mkdir -p "$BANK"
  keytool -genkeypair -alias bank -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext SAN=dns:localhost -keystore "$BANK/keystore.p12" -storetype PKCS12 -storepass changeit -noprompt
  keytool -exportcert -rfc -alias bank -keystore "$BANK/keystore.p12" -storepass changeit -file "$BANK/bank.pem"
  keytool -importcert -alias bank -file "$BANK/bank.pem" -keystore "$BANK/truststore.p12" -storetype PKCS12 \
    -storepass changeit -noprompt
fi

cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$WORK/AndroidManifest.xml
android_merged_resources=$BASE/src/main/res
android_merged_assets=$WORK/assets
android_resource_apk=$WORK/resources.ap_
android_custom_package=$PKG
P
