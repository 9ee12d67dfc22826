#!/usr/bin/env bash
# Builds the stand-in for the native core (libSelroLixCore.so, see selrolixcore.c) for the
# machine it runs on, into target/native; the tests and the start find it through
# -Djava.library.path=target/native.
set -euo pipefail
base=$(cd "$(dirname "$0")/../.." && pwd)
out="$base/target/native"
src="$base/stubs/native/selrolixcore.c"
lib="$out/libSelroLixCore.so"
if [ -z "${JAVA_HOME:-}" ] || [ ! -f "$JAVA_HOME/include/jni.h" ]; then
  JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
mkdir -p "$out"
if [ ! -f "$lib" ] || [ "$src" -nt "$lib" ]; then
  gcc -shared -fPIC -O2 -Wall -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" -o "$lib" "$src" -lm -lpthread
fi
