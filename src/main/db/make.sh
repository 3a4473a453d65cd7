#!/usr/bin/env bash
# Rebuilds each shipped database src/main/assets/databases/<name>.db from the SQL files in
# src/main/db/<name>/, applied in file-name order. Needs the sqlite3 command.
set -euo pipefail
cd "$(dirname "$0")"
for dir in */; do
  ls "$dir"*.sql >/dev/null 2>&1 || continue
  name=${dir%/}
  out=../assets/databases/$name.db
  rm -f "$out"
  cat "$name"/*.sql | sqlite3 "$out"
done
