#!/usr/bin/env bash
# Runs in generate-sources: unzips the AARs that Maven listed (classes onto the class paths, res and
# assets for aapt), mends the library resources that Debian's aapt 1 cannot read, runs aapt for R.java
# and the resource apk, and writes Robolectric's test_config.properties.
# Usage: android-prep.sh <basedir> <build dir> <app package>
set -euo pipefail
base=$1 target=$2 pkg=$3
list=$target/aar-list.txt aars=$target/aars
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/aapt"

# 1. AARs: extract once per aar-list (a changed list wipes both class dirs and extracts again)
stamp=$target/aars.stamp
if ! cmp -s "$list" "$stamp" 2>/dev/null; then
  rm -rf "$aars" "$target/classes" "$target/test-classes"
  mkdir -p "$aars" "$target/classes" "$target/test-classes"
  grep -E ':aar:' "$list" | sed 's/^ *//' | while IFS= read -r line; do
    file=${line##*:}
    [ -f "$file" ] || file=$(echo "$line" | grep -oE '/[^ ]+\.aar')
    IFS=: read -r g a _ _ scope _ <<<"$line"
    scope=${scope%% *}
    dir=$aars/$g-$a
    mkdir -p "$dir"
    unzip -qqo "$file" -d "$dir" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' 'assets/*' || [ $? -eq 11 ]
    echo "$scope" > "$dir/scope"
    out=$target/classes
    [ "$scope" = test ] && out=$target/test-classes
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -qo "$jar" -d "$out" || [ $? -eq 11 ]
    done
  done
  cp "$list" "$stamp"
fi

# 2. resources aapt 1 (API 29) cannot read
for dir in "$aars"/*/res; do
  [ -d "$dir" ] || continue
  # <id name="x"/> short form
  grep -rl '<id name=' "$dir" 2>/dev/null | xargs -r sed -i -E 's#<id name="([^"]+)"[ ]*/>#<item name="\1" type="id"/>#g' || true
  # android:lStar (API 31)
  grep -rl 'android:lStar' "$dir" 2>/dev/null | xargs -r sed -i -E '/<attr name="android:lStar"[^>]*\/>/d; s# android:lStar="[^"]*"##g' || true
  # values-v31+/ referencing @android:*/system_* (API 31+): the same names are in values/
  for v in "$dir"/values-v3*; do
    [ -d "$v" ] && grep -rqE '@android:[a-z]+/system_' "$v" && rm -rf "$v"
  done
done

# 3. aapt: app resources first (they win), then each compile/runtime AAR's
res_args=(-S "$base/src/main/res") pkgs=()
rm -rf "$target/aapt/assets"; mkdir -p "$target/aapt/assets"
for dir in "$aars"/*; do
  [ "$(cat "$dir/scope")" = test ] && continue
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$target/aapt/assets/"
  if [ -f "$dir/AndroidManifest.xml" ]; then
    p=$(grep -oE 'package="[^"]+"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && [ -d "$dir/res" ] && pkgs+=("$p")
  fi
done
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$target/aapt/assets/"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  "${res_args[@]}" -A "$target/aapt/assets" -J "$target/generated-sources/r" \
  --extra-packages "$extra" -F "$target/aapt/resources.ap_"

# core's ColorStateListInflaterCompat reads ColorStateListItem_android_lStar: give it the index of
# core's own lStar attr in the stripped styleable
find "$target/generated-sources/r" -name R.java | while read -r r; do
  grep -q 'ColorStateListItem_lStar' "$r" || continue
  grep -q 'ColorStateListItem_android_lStar' "$r" && continue
  idx=$(grep -oE 'ColorStateListItem_lStar *= *[0-9]+' "$r" | head -1 | grep -oE '[0-9]+$')
  sed -i "0,/public static final int ColorStateListItem_lStar/s//public static final int ColorStateListItem_android_lStar=$idx;\n        public static final int ColorStateListItem_lStar/" "$r"
done

# 4. Robolectric reads these from the test class path
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/aapt/resources.ap_
android_custom_package=$pkg
PROPS
