#!/usr/bin/env bash
# Lists in tools/keep-in.txt every file of src/main/java not yet compiled that javac needs to compile the app's
# entry classes (App, the launcher, and any classes given as arguments), reading them through the
# source path. Run after `mvn compile`; prints javac's errors, if any.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/classpath.txt > /dev/null
out=$(mktemp -d)
entries=(src/main/java/com/teldetor/businesscard/App.java src/main/java/com/teldetor/businesscard/home/ui/Splash.java "$@")
javac -verbose -nowarn -encoding UTF-8 --release 8 -cp "target/classes:$(cat target/classpath.txt)" \
    -sourcepath src/main/java:stubs:target/generated-sources/r -implicit:class -d "$out" -Xmaxerrs 10000 \
    "${entries[@]}" > target/closure.log 2>&1 || grep -A2 "error:" target/closure.log || true
sed -n -e 's#^\[parsing started SimpleFileObject\[.*/src/main/java/\(.*\.java\)\]\]$#\1#p' \
    -e 's#^\[parsing started DirectoryFileObject\[src/main/java:\(.*\.java\)\]\]$#\1#p' target/closure.log | sort -u > tools/keep-in.txt
rm -rf "$out"
echo "$(wc -l < tools/keep-in.txt) files in tools/keep-in.txt"
