#!/usr/bin/env bash
# Build step run by Maven (generate-sources), after the AARs are copied to target/aar:
# - puts each AAR's classes into target/classes, since Maven puts no AAR on a class path;
# - compiles the app's and the libraries' resources with Debian's aapt into the app's R, an R for
#   every library package, and target/resources.ap_;
# - points Robolectric at that package and the manifest (com/android/tools/test_config.properties).
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
rm -rf "$target/aar/unpacked" "$target/generated-sources/r"
mkdir -p "$target/aar/unpacked" "$target/generated-sources/r" "$target/classes" \
  "$target/test-classes/com/android/tools"

res=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aar/*.aar; do
  dir=$target/aar/unpacked/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes"; fi
  done
  packages+=("$(tr '\n' ' ' <"$dir/AndroidManifest.xml" | grep -o '<manifest[^>]*>' |
    grep -o 'package="[^"]*"' | cut -d'"' -f2)")
  [ -d "$dir/res" ] || continue
  # aapt 1 knows no API level above 29, no <id> element in values, no format on an android:
  # attr in a declare-styleable, no fraction written as a plain dimen, and no @id that a layout
  # declares further down.
  rm -rf "$dir"/res/*-v3[0-9] "$dir"/res/*-v[4-9][0-9]
  find "$dir/res" -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
    -e 's/<dimen \(name="[^"]*"\)>\([0-9.]*%\)<\/dimen>/<item \1 type="dimen" format="fraction">\2<\/item>/' {} +
  find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
  res+=(-S "$dir/res")
done

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"

cat >"$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.cysanex.prayforforgivenessahundredtimes
EOF
