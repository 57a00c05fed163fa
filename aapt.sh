#!/bin/bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied every
# AAR the project depends on (transitively, all scopes) to target/aar/<groupId>.<artifactId>-<version>.aar
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

res=(-S src/main/res)   # app resources first: the first -S wins on a clash
[ -d src/main/assets ] && res+=(-A src/main/assets)
pkgs=()
mkdir -p $T/classes
for aar in $T/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"
  unzip -qo "$aar" classes.jar 'libs/*' 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || [ $? -eq 11 ]
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    # 1. the library's classes go to target/classes, which is on the compile and test class path
    unzip -qo "$jar" -d $T/classes -x META-INF/MANIFEST.MF 2>/dev/null || [ $? -eq 11 ]
    # 2. its R class is generated only if its code uses it (AARs ship without R.class)
    # (grep -c, not -q: with pipefail, -q quitting early makes unzip die of SIGPIPE)
    if unzip -p "$jar" | grep -caF "${pkg//.//}/R\$" >/dev/null; then pkgs+=("$pkg"); fi
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
done

# 3. aapt: R.java (final ids) for the app and those library packages, and the resource apk for Robolectric
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" -I "$FRAMEWORK_RES" \
  --extra-packages "$(IFS=:; echo "com.oblatec.core:${pkgs[*]}")" \
  -J $T/generated-sources/r -F $T/resources.ap_
echo "aapt.sh: R.java for the app and for: ${pkgs[*]}"
