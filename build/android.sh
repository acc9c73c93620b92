#!/usr/bin/env bash
# Build helper for pom.xml: unpacks the AARs that Maven copied, and runs Debian's aapt.
#   android.sh unpack <aar-dir> <classes-dir>   classes.jar (and libs/*.jar) of each AAR into <classes-dir>,
#                                                its res/ and package name kept under target/aar
#   android.sh aapt <basedir>                    R classes into target/src-included, resources to target/resources.ap_
set -euo pipefail
case "$1" in
unpack)
  out=$(cd "$(dirname "$3")" && pwd)/$(basename "$3"); mkdir -p "$out"
  for aar in "$2"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); work="$2/x/$name"; rm -rf "$work"; mkdir -p "$work"
    (cd "$work" && unzip -qo "$aar")
    [ -f "$work/classes.jar" ] && (cd "$out" && unzip -qo "$work/classes.jar" -x 'META-INF/*')
    for lib in "$work"/libs/*.jar; do [ -e "$lib" ] && (cd "$out" && unzip -qo "$lib" -x 'META-INF/*'); done
    true
  done ;;
aapt)
  cd "$2"; t=target; args=(); pk=()
  for d in $t/aars/x/*; do
    # androidx 1.0.0 (React Native's base classes) is support 28 renamed: its R comes from support's res
    case $(basename "$d") in androidx.*) ;; *) [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && args+=(-S "$d/res") ;; esac
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && pk+=("$p")
  done
  pk+=($(cat build/r-packages.txt))
  mkdir -p $t/src-included $t/assets
  [ -d src/main/assets ] && cp -r src/main/assets/. $t/assets/
  aapt package -f -m -J $t/src-included -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
    -A $t/assets --auto-add-overlay --extra-packages "$(IFS=:; echo "${pk[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_ ;;
esac
