#!/usr/bin/env python3
"""Reads a Maven log and prints the compiler errors grouped by file: '== path (N)' then 'line:col message'.
Paths are made relative to the source folder given (the copy of src/main/java that the build compiles)."""
import collections, re, sys

log, root = sys.argv[1], sys.argv[2]
kotlin = re.compile(r'^\[ERROR\] (?:file://)?(/\S+?\.(?:kt|java)):(\d+):(\d+) (.*)$')
javac = re.compile(r'^\[ERROR\] (/\S+?\.(?:kt|java)):\[(\d+),(\d+)\] (.*)$')
plain = re.compile(r'^(\S+?\.java):(\d+)():? error: (.*)$')  # javac run by hand
errors = collections.defaultdict(set)
for line in open(log, encoding='utf-8', errors='replace'):
    line = re.sub(r'\x1b\[[0-9;]*m', '', line)
    m = kotlin.match(line.rstrip()) or javac.match(line.rstrip()) or plain.match(line.rstrip())
    if m:
        path = m.group(1)
        rel = root.rstrip('/').rsplit('/', 2)[-2:]  # target-all/src-in-build
        for prefix in (root, '/'.join(rel) + '/'):
            if path.startswith(prefix):
                path = path[len(prefix):]
        errors[path].add((int(m.group(2)), int(m.group(3) or 0), m.group(4)))
total = sum(len(v) for v in errors.values())
print(f'# {total} errors in {len(errors)} files')
for path in sorted(errors):
    print(f'== {path} ({len(errors[path])})')
    for line, col, msg in sorted(errors[path]):
        print(f'{line}:{col} {msg}')
