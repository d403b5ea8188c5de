#!/bin/bash
# Puts the classes of the support-library AARs on the class path and links their res with the
# app's res through Debian's aapt, which writes R for the app and for each library.
# Called by Maven (pom.xml) in generate-sources; $1 is the absolute target folder.
set -e
T=$1
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
RES=() PKGS=()
for a in "$T"/aar/*.aar "$T"/aar-test/*.aar; do
  [ -e "$a" ] || continue
  d=${a%.aar}
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$a" -d "$d"
  case "$a" in */aar-test/*) out="$T/test-classes" ;; *) out="$T/classes" ;; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*'
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --min-sdk-version 16 ${EXTRA:+--extra-packages "$EXTRA"} \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/app.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
android_custom_package=com.dalnoro.sub4subpremium
PROPS
