#!/usr/bin/env bash
# Starts Debian's samba on loopback for the SMB backup and sync tests: share "hb" (a fresh folder) for the user
# hbtest (password hbtest), at smb://127.0.0.1/hb. Needs root and the samba package.
set -euo pipefail
D=/tmp/hb-samba
pkill -f "smbd.*$D" 2>/dev/null || true
rm -rf "$D"; mkdir -p "$D"/{share,private,lock,state,cache,pid,log}
chmod 777 "$D/share"
cat > "$D/smb.conf" <<CONF
[global]
  interfaces = 127.0.0.1
  bind interfaces only = yes
  smb ports = 445
  server role = standalone server
  private dir = $D/private
  lock directory = $D/lock
  state directory = $D/state
  cache directory = $D/cache
  pid directory = $D/pid
  log file = $D/log/smbd.log
  passdb backend = tdbsam:$D/private/passdb.tdb
  server min protocol = SMB2_02
  disable spoolss = yes
  load printers = no
[hb]
  path = $D/share
  read only = no
  force user = root
CONF
id hbtest >/dev/null 2>&1 || useradd -M -s /usr/sbin/nologin hbtest
printf 'hbtest\nhbtest\n' | smbpasswd -c "$D/smb.conf" -s -a hbtest >/dev/null
smbd -D -s "$D/smb.conf"
for i in $(seq 1 50); do (exec 3<>/dev/tcp/127.0.0.1/445) 2>/dev/null && exit 0; sleep 0.2; done
echo "smbd did not start" >&2; cat "$D/log/smbd.log" >&2; exit 1
