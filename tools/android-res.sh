#!/usr/bin/env bash
# Puts the classes of the AARs listed by maven-dependency-plugin on the class path and makes R
# and the resource APK (manifest, res, assets) with Debian's aapt, for the build and Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${T:-$PWD/target}; A=$T/aar; FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$A" "$T/generated-sources/r"; mkdir -p "$A/ids/values" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

unpack() { # <aar> <classes dir>: classes.jar and libs/*.jar into the class path, res/ for aapt
  local d=$A/$(basename "$1" .aar)
  unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
  [ -d "$d/res" ] && { S+=(-S "$d/res"); P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); }
  return 0
}
S=(); P=()
for f in $(tr ':' ' ' < "$T/aars.txt"); do unpack "$f" "$T/classes"; done
for f in $(tr ':' ' ' < "$T/test-aars.txt"); do grep -qF "$f" "$T/aars.txt" || unpack "$f" "$T/test-classes"; done

# What aapt v1 can't read in newer AARs: <id/> elements, formats on android: attrs, forward @+id references.
find "$A" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#(<attr name="android:[^"]+") format="[^"]+"#\1#g' -e 's#<attr format="[^"]+" (name="android:[^"]+")#<attr \1#g' {} +
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' "$A" src/main/res 2>/dev/null | sort -u | sed 's#@+id/\(.*\)#  <item type="id" name="\1"/>#'
  echo '</resources>'; } > "$A/ids/values/ids.xml"

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FW" -S src/main/res "${S[@]}" -S "$A/ids" \
  -A src/main/assets -J "$T/generated-sources/r" --custom-package com.bohefq.money \
  --extra-packages "$(IFS=:; echo "${P[*]}")" -F "$T/resources.ap_"

printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.bohefq.money\n' \
  "$PWD/src/main/AndroidManifest.xml" "$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
