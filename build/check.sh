#!/usr/bin/env bash
# Developer check: makes R and compiles the app into a private folder (no clash with Maven's target/).
# Needs one `mvn generate-sources` and `mvn dependency:build-classpath -Dmdep.outputFile=target/cp.txt` first.
# Usage: build/check.sh [grep pattern of files to show errors for]
cd "$(dirname "$0")/.."
w=$(mktemp -d)
res=()
for d in target/aar/*/; do [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res"); done
pk=com.kakao.auth
for d in target/aar/*/; do [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && pk+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); done
mkdir -p "$w/r" "$w/out"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$w/r" --extra-packages "$pk" 2>&1 | head -50
cp=$(tr ':' '\n' < target/cp.txt | grep -v '\.aar$' | paste -sd:)
cp=$cp:$(ls target/aar/*/classes.jar target/aar/*/libs/*.jar 2>/dev/null | paste -sd:)
find src/main/java stubs/android "$w/r" -name '*.java' 2>/dev/null > "$w/files"
javac -nowarn -encoding UTF-8 -source 8 -target 8 -Xmaxerrs 5000 -d "$w/out" -cp "$cp" @"$w/files" > "$w/log" 2>&1
echo "errors: $(grep -c ': error:' "$w/log")"
if [ -n "$1" ]; then grep -A3 -E "$1" "$w/log" | grep -A3 ': error:' ; fi
rm -rf "$w"
