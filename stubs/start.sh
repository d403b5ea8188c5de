#!/bin/bash
# Starts the stand-in servers of stubs/ on this machine (127.0.0.1:8765 backend, 8766 YouTube)
# in the background and waits until both answer.
cd "$(dirname "$0")"
python3 server.py & python3 youtube.py &
for port in 8765 8766; do
  for i in $(seq 50); do
    python3 -c "import socket; socket.create_connection(('127.0.0.1', $port))" 2>/dev/null && break
    sleep 0.2
  done
done
