#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied,
# links the app's and the libraries' resources with Debian's aapt into R and target/resources.apk,
# and writes the test config through which Robolectric finds them.
set -e
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar/x && mkdir -p $T/aar/x $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
for kind in main test; do
  out=$T/classes; [ $kind = test ] && out=$T/test-classes
  for a in $T/aar/$kind/*.aar; do
    d=$T/aar/x/$kind-$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out; done
  done
done
# aapt v1 rejects some forms that the AARs use: rewrite the unpacked copies.
find $T/aar/x -path '*/res/values*' -name '*.xml' -exec sed -i \
  -e 's/<id name=/<item type="id" name=/g' -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' \
  -e 's/<attr format="[^"]*" \(name="android:\)/<attr \1/g' {} +
find $T/aar/x \( -path '*/res/layout*' -o -path '*/res/menu*' -o -path '*/res/xml*' \) -name '*.xml' \
  -exec sed -i 's/"@id\//"@+id\//g' {} +
res=()
for r in $T/aar/x/main-*/res; do res+=(-S "$r"); done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FW -S src/main/res "${res[@]}" \
  -A src/main/assets -J $T/generated-sources/r -F $T/resources.apk
# Library code reads its own R: each library package gets one whose classes extend the app's.
R=$T/generated-sources/r/com/landelia/at/R.java
sed -i 's/public static final class/public static class/' $R
for m in $T/aar/x/main-*/AndroidManifest.xml; do
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)
  f=$T/generated-sources/r/${p//.//}/R.java
  [ -z "$p" ] || [ -f "$f" ] && continue
  mkdir -p "$(dirname "$f")"
  { echo "package $p; public final class R {"
    sed -n 's/.*public static class \([a-z]*\) .*/public static final class \1 extends com.landelia.at.R.\1 {}/p' $R
    echo "}"; } > "$f"
done
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.landelia.at\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.apk" > $T/test-classes/com/android/tools/test_config.properties
