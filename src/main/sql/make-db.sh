#!/bin/sh
# Rebuilds the two test databases in src/main/res/raw from the .sql files beside this script,
# with Debian's sqlite3: newp1015.db (Traditional) and newps1015.db (Simplified).
# Usage: sh src/main/sql/make-db.sh
set -e
here=$(dirname "$0")
raw="$here/../res/raw"
mkdir -p "$raw"
for name in newp1015 newps1015; do
	rm -f "$raw/$name.db"
	sqlite3 "$raw/$name.db" < "$here/$name.sql"
done
