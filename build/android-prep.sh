#!/usr/bin/env bash
# Runs in generate-sources: unzips the AARs that Maven listed (classes onto the class paths, res and
# assets for aapt), mends the library resources that Debian's aapt 1 cannot read, runs aapt for R.java
# and the resource apk, and writes Robolectric's test_config.properties.
# Usage: android-prep.sh <basedir> <build dir> <app package> <android-all jar>
set -euo pipefail
base=$1 target=$2 pkg=$3 androidall=$4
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
  # values-v31+/ referencing @android:color/system_* (API 31+, material3's dynamic palette): point them
  # at placeholder colours, whose references step 3 turns into the framework ids of SDK 35
  for v in "$dir"/values-v3*; do
    [ -d "$v" ] && grep -rqE '@android:color/system_' "$v" && sed -i 's#@android:color/system_#@color/fwref_system_#g' "$v"/*.xml
  done
done
fwref=$target/fwref/res/values; rm -rf "$target/fwref"; mkdir -p "$fwref"
{ echo '<resources>'
  { grep -rhoE '@color/fwref_system_[a-z0-9_]+' "$aars"/*/res/values-v3* 2>/dev/null || true; } | sort -u | sed -E 's#@color/(.*)#<color name="\1">\#00000000</color>#'
  echo '</resources>'; } > "$fwref/fwref.xml"

# 3. aapt: app resources first (they win), then each compile/runtime AAR's
res_args=(-S "$base/src/main/res" -S "$target/fwref/res") pkgs=()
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

# placeholder colour references -> the framework's system_* colour ids (read from android-all)
ids=$target/fwref/ids.txt
javap -constants -cp "$androidall" 'android.R$color' | grep -oE 'int system_[a-z0-9_]+ = [0-9]+' | awk '{print $2, $4}' > "$ids.fw"
grep -ohE 'fwref_system_[a-z0-9_]+ *= *0x[0-9a-f]+' "$target/generated-sources/r/${pkg//.//}/R.java" | tr -d ' ' | tr '=' ' ' \
  | sed 's/^fwref_//' | sort > "$ids.app"
join "$ids.app" <(sort "$ids.fw") > "$ids"
if [ -s "$ids" ]; then
  rm -rf "$target/fwref/apk"; mkdir -p "$target/fwref/apk"
  (cd "$target/fwref/apk" && unzip -qo "$target/aapt/resources.ap_" resources.arsc)
  perl -0777 -i -pe 'BEGIN { local $/ = "\n"; open my $f, "<", "'"$ids"'"; while (<$f>) { my ($n, $a, $b) = split; $m{pack("V", hex $a)} = pack("V", $b) } }
    s/(\x08\x00\x00\x01)(....)/$1 . ($m{$2} \/\/ $2)/gse' "$target/fwref/apk/resources.arsc"
  aapt remove "$target/aapt/resources.ap_" resources.arsc
  (cd "$target/fwref/apk" && aapt add -0 arsc "$target/aapt/resources.ap_" resources.arsc >/dev/null)
fi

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
