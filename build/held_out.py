#!/usr/bin/env python3
"""Recomputes held-out.txt as a fixed point: compile the app, hold out each file with an error (under its first
error as the reason), repeat until the compile passes. Files already held out stay out (the list only shrinks by hand:
delete a file's entry, run this, and it stays out only if it still fails). Run from the project root."""
import os
import re
import subprocess
import sys

LIST = "held-out.txt"
STAGED = "app/target/staged-src/"
KOTLIN_ERROR = re.compile(r"^\[ERROR\] (?:e: )?file://\S*?" + re.escape(STAGED) + r"(\S+?\.kt):\d+:\d+ (.*)$")
CRASH = re.compile(r"(?m)^(?:\[ERROR\] )?File being compiled: \S*?" + re.escape(STAGED) + r"(\S+?\.kt)")
CAUSE = re.compile(r"(?m)Caused by: (.*)$")
JAVA_ERROR = re.compile(r"^\[ERROR\] \S*?" + re.escape(STAGED) + r"(\S+?\.java):\[\d+,\d+\] (.*)$")


def read():
    entries, reason = [], None
    with open(LIST, encoding="utf-8") as f:
        lines = f.read().splitlines()
    header = []
    for line in lines:
        if not entries and reason is None and line.startswith("# ") and not header_done(header):
            header.append(line)
            continue
        if line.startswith("#"):
            reason = line[1:].strip()
        elif line.strip():
            entries.append((line.strip(), reason))
    return header, entries


def header_done(header):
    return len(header) >= 2


def write(header, entries):
    with open(LIST, "w", encoding="utf-8") as f:
        f.write("\n".join(header) + "\n")
        for path, reason in entries:
            f.write(f"# {reason}\n{path}\n")


def compile_errors():
    result = subprocess.run([os.environ.get("MVN", "mvn"), "-B", "compile"] + sys.argv[1:], capture_output=True, text=True)
    errors = {}
    lines = result.stdout.splitlines()
    for i, line in enumerate(lines):
        match = KOTLIN_ERROR.match(line) or JAVA_ERROR.match(line)
        if match:
            after = lines[i + 1].replace("[ERROR]", "").strip() if i + 1 < len(lines) else ""
            symbol = after if after.startswith("symbol:") else ""
            errors.setdefault(match.group(1), " ".join((match.group(2).strip() + " " + symbol).split())[:300])
    crash = CRASH.search(result.stdout) if not errors else None
    if crash:
        cause = CAUSE.search(result.stdout)
        errors[crash.group(1)] = "kotlinc crashed on this file: " + (cause.group(1) if cause else "backend error")
    if result.returncode != 0 and not errors:
        sys.exit(result.stdout[-5000:])
    return errors


def main():
    header, entries = read()
    while True:
        errors = compile_errors()
        print(f"{len(errors)} files with errors", flush=True)
        if not errors:
            break
        known = {path for path, _ in entries}
        entries += [(path, reason) for path, reason in sorted(errors.items()) if path not in known]
        write(header, entries)


if __name__ == "__main__":
    main()
