# Shared by the stand-in servers in stubs/: a small HTTP server on this machine whose state
# starts from a seed file in stubs/data/ and is kept in memory (POST /reset loads the seed again).
import json
import os
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))


def seed(name):
    with open(os.path.join(HERE, 'data', name)) as f:
        return json.load(f)


def account():
    """The signed-in Google account from stubs/account.properties (email, token)."""
    props = {}
    with open(os.environ.get('STUBS_ACCOUNT', os.path.join(HERE, 'account.properties'))) as f:
        for line in f:
            if '=' in line and not line.startswith('#'):
                key, value = line.strip().split('=', 1)
                props[key] = value
    return props


def serve(port, seed_name, routes):
    """routes(state, method, path, query, body) -> (status, content type, text)."""
    state = {'data': seed(seed_name)}
    lock = threading.Lock()

    class Handler(BaseHTTPRequestHandler):
        def handle_any(self, method):
            url = urlparse(self.path)
            length = int(self.headers.get('Content-Length') or 0)
            raw = self.rfile.read(length).decode() if length else ''
            query = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
            with lock:
                if method == 'POST' and url.path == '/reset':
                    state['data'] = seed(seed_name)
                    status, kind, text = 200, 'application/json', '{}'
                else:
                    status, kind, text = routes(state['data'], method, url.path, query, raw)
            body = text.encode()
            self.send_response(status)
            self.send_header('Content-Type', kind + '; charset=utf-8')
            self.send_header('Content-Length', str(len(body)))
            self.end_headers()
            self.wfile.write(body)

        def do_GET(self):
            self.handle_any('GET')

        def do_POST(self):
            self.handle_any('POST')

        def do_DELETE(self):
            self.handle_any('DELETE')

        def log_message(self, *args):
            pass

    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()


def as_json(value, status=200):
    return status, 'application/json', json.dumps(value)
