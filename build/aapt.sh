#!/bin/bash
# Unpacks each AAR (classes into target/classes, res for linking), then links res/ into R classes and a resource apk
set -e
cd "$(dirname "$0")/.."
out=target; mkdir -p $out/generated-sources/r $out/classes $out/aar
args=(); pkgs=(co.nick.ttqov co.nick.app com.otpless us.zoom.videomeetings us.zoom.core velnenix.com.flyy com.draw.vj)  # packages the code imports R from
for f in $out/aar-files/*.aar; do
  d=$out/aar/$(basename "$f" .aar); mkdir -p "$d"
  unzip -qo "$f" 'classes.jar' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out/classes -x 'META-INF/*' && unzip -qo "$d/classes.jar" 'META-INF/*.kotlin_module' -d $out/classes 2>/dev/null || true
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && pkgs+=("$p")
done
python3 build/fixres.py $out/aar/*/res
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $out/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $out/resources.ap_
# android:lStar is newer than the framework that aapt links against: read the library's own lStar in its place
for r in $(grep -rl 'int ColorStateListItem_lStar' $out/generated-sources/r); do
  sed -i 's/^\(\s*public static final int \)ColorStateListItem_lStar = \([0-9]*\);/&\n\1ColorStateListItem_android_lStar = \2;/' "$r"
done
