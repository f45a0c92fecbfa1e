#!/usr/bin/env python3
"""Writes the compiler <excludes> of pom.xml from the buildable files: every file of src/main/java
that ../shared/buildable does not list stays out, as a folder pattern where no file of the folder
can be in, as a file path elsewhere.

  mvn -B -Pwhole compile > whole.log 2>&1; python3 tools/excludes.py whole.log [--keep-out FILE]

--keep-out names files (one path a line, relative to src/main/java) kept out all the same;
--keep-in names files brought in all the same (e.g. the classes javac pulls in to compile App and
Splash, which ../shared/buildable, reading references from the text, may judge blocked).
"""
import os, re, subprocess, sys

root = "src/main/java"
log = sys.argv[1]
keep_out = set()
if "--keep-out" in sys.argv:
    keep_out = {l.strip() for l in open(sys.argv[sys.argv.index("--keep-out") + 1]) if l.strip()}
listed = subprocess.run(["../shared/buildable", log, "--list", root], capture_output=True, text=True, check=True).stdout
good = {os.path.relpath(p, root) for p in listed.split()}
if "--keep-in" in sys.argv:
    good |= {l.strip() for l in open(sys.argv[sys.argv.index("--keep-in") + 1]) if l.strip()}
good -= keep_out
files = []
for dp, _, fn in os.walk(root):
    files += [os.path.relpath(os.path.join(dp, f), root) for f in fn if f.endswith(".java")]
stubs = set()
for dp, _, fn in os.walk("stubs"):           # excludes apply to every source root: spare the stand-ins
    stubs |= {os.path.relpath(os.path.join(dp, f), "stubs") for f in fn if f.endswith(".java")}
has_good = set()
for f in good | stubs:
    d = os.path.dirname(f)
    while d:
        has_good.add(d)
        d = os.path.dirname(d)
out = set()
for f in files:
    if f in good:
        continue
    d, top = os.path.dirname(f), None
    while d and d not in has_good:       # the highest folder with no buildable file
        top = d
        d = os.path.dirname(d)
    out.add(top + "/**" if top else f)
lines = "".join(f"            <exclude>{p}</exclude>\n" for p in sorted(out))
pom = open("pom.xml").read()
pom = re.sub(r'(<excludes combine.children="append">\n).*?(          </excludes>)', lambda m: m.group(1) + lines + m.group(2), pom, flags=re.S)
open("pom.xml", "w").write(pom)
print(f"{len(good)} of {len(files)} files in; {len(out)} exclude patterns")
