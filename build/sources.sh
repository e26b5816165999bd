#!/bin/bash
# Lays out the compile set: every source under src/main/java except those that build/excluded.txt lists
# (one line each: the path under src/main/java, then the reason it is left out), plus the stand-ins
# under stubs/src.
set -e
cd "$(dirname "$0")/.."
out=target/compile-src; rm -rf $out; mkdir -p $out
grep -v '^\s*\(#\|$\)' build/excluded.txt | awk '{print $1}' | sort > target/excluded.list || true
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) \
  | comm -23 - target/excluded.list > target/compiled.list
(cd src/main/java && tar cf - -T ../../../target/compiled.list) | (cd $out && tar xf -)
# Stand-ins for outside code that no registry serves (see README, "Stand-ins")
cp -r stubs/src/. $out/
