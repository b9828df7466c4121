#!/usr/bin/env bash
# Build step run by Maven in generate-sources (pom.xml, execution "prepare"):
#  1. copies src/main/java less the files named in build/excluded.txt to target/src-main,
#  2. unpacks each AndroidX/Glide AAR (copied to target/aars by maven-dependency-plugin):
#     its classes.jar into target/classes and target/aar-classes (kotlinc's class path, see
#     pom.xml), its res/ handed to aapt,
#  3. runs aapt: R.java for the app's packages and the AARs' packages, and the resource
#     apk that Robolectric loads (target/resources.ap_, named in test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf "$T/src-main" "$T/generated-sources/r"
mkdir -p "$T/src-main" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
# entries: a file path, or a folder ending in "/", relative to src/main/java; '#' starts a comment
sed 's/#.*//; s/[[:space:]]*$//; /^$/d' build/excluded.txt > "$T/excluded.lst"
(cd src/main/java && find . -type f | sed 's|^\./||') | awk '
  NR == FNR { if ($0 ~ /\/$/) dirs[$0] = 1; else files[$0] = 1; next }
  { if ($0 in files) next
    for (d in dirs) if (index($0, d) == 1) next
    print }' "$T/excluded.lst" - > "$T/included.lst"
(cd src/main/java && tar cf - -T ../../../"$T/included.lst") | (cd "$T/src-main" && tar xf -)

res_args=()
packages="app:app.core:app.account:com.pv.account:app.resources:com.pv.common:com.ad.adarena:app.core.account:app.base.core:ad.config"
for aar in "$T"/aars/*.aar; do
  dir="$T/aars/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  fi
  [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$T/classes" -x "META-INF/MANIFEST.MF" 2>/dev/null || true
  [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$T/aar-classes" -x "META-INF/MANIFEST.MF" 2>/dev/null || true
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages="$packages:$pkg"
  fi
done

mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I "$FRAMEWORK" --extra-packages "$packages" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
PROPS
