#!/bin/bash
# Called by Maven (generate-sources) in the project dir, after dependency:build-classpath wrote
# the AAR paths to target/aars.txt. Builds the SQLite asset from src/main/sql/data.sql, unpacks
# each AAR, puts its classes.jar content into target/classes, runs aapt (R.java for the app and
# every AAR package, resources apk with the assets) and writes Robolectric's test_config.properties.
set -euo pipefail
T=$PWD/target
rm -rf "$T/aar" "$T/generated-sources/r" "$T/assets"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/assets" "$T/test-classes/com/android/tools"
sqlite3 "$T/assets/SpokenEnglishBangla" < src/main/sql/data.sql
res=(-S src/main/res) pkgs=()
for aar in $(tr ':' ' ' < "$T/aars.txt"); do
  d="$T/aar/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  unzip -qo "$d/classes.jar" -d "$T/classes"
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A "$T/assets" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_custom_package=com.talrozo.spokenenglish
PROPS
