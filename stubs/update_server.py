# Stand-in for the release server that About's update check asks for the latest version.
# python3 stubs/update_server.py PORT VERSION serves {"tag_name": "vVERSION"} on 127.0.0.1:PORT at /,
# and 404 for other paths.
import http.server, json, sys

port, version = int(sys.argv[1]), sys.argv[2]


class Handler(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        body = json.dumps({"tag_name": "v" + version}).encode()
        self.send_response(200 if self.path == "/" else 404)
        self.send_header("Content-Type", "application/json")
        self.end_headers()
        if self.path == "/":
            self.wfile.write(body)


http.server.HTTPServer(("127.0.0.1", port), Handler).serve_forever()
