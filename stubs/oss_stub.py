#!/usr/bin/env python3
"""Stand-in for the Aliyun OSS service, for tests and the example only (not the real service).

A small HTTP server on 127.0.0.1 that answers the requests the Aliyun OSS Java SDK sends for
OssUtils: create bucket, bucket acl (does-bucket-exist), list objects by prefix, multi-delete,
and put/get/head/delete object. Objects are kept in memory; signatures are not checked.
Buckets come path-style (/bucket/key, what the SDK sends for an IP endpoint) or virtual-host
style (Host: bucket.127.0.0.1:port).

    python3 stubs/oss_stub.py [port]        (default port 19000)
"""
import hashlib
import sys
import threading
import time
import xml.etree.ElementTree as ET
from email.utils import formatdate
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, quote, unquote, urlsplit
from xml.sax.saxutils import escape

buckets = {}  # bucket name -> {key: (body, content type, etag, mtime)}
lock = threading.Lock()


def iso(t):
    return time.strftime('%Y-%m-%dT%H:%M:%S.000Z', time.gmtime(t))


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def log_message(self, fmt, *args):
        sys.stderr.write('oss-stub %s\n' % (fmt % args))

    def parse(self):
        url = urlsplit(self.path)
        self.query = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        path = unquote(url.path)[1:]
        host = self.headers.get('Host', '').split(':')[0]
        if host.count('.') in (1, 4) and not host.replace('.', '').isdigit():
            return host.split('.')[0], path  # virtual-host style: bucket.127.0.0.1 or bucket.localhost
        bucket, _, key = path.partition('/')
        return bucket, key

    def body(self):
        if self.headers.get('Transfer-Encoding', '').lower() == 'chunked':
            data = b''
            while True:
                size = int(self.rfile.readline().split(b';')[0], 16)
                data += self.rfile.read(size)
                self.rfile.readline()
                if size == 0:
                    return data
        return self.rfile.read(int(self.headers.get('Content-Length') or 0))

    def send(self, status, body=b'', headers=None, head=False):
        self.send_response(status)
        headers = dict(headers or {})
        headers.setdefault('Content-Type', 'application/xml')
        headers['Content-Length'] = str(len(body))
        headers['x-oss-request-id'] = 'stub'
        for name, value in headers.items():
            self.send_header(name, value)
        self.end_headers()
        if not head:
            self.wfile.write(body)

    def error(self, status, code, head=False):
        xml = ('<?xml version="1.0" encoding="UTF-8"?><Error><Code>%s</Code><Message>%s</Message>'
               '<RequestId>stub</RequestId><HostId>127.0.0.1</HostId></Error>' % (code, code))
        self.send(status, xml.encode(), head=head)

    def objects(self, bucket, head=False):
        if bucket not in buckets:
            self.error(404, 'NoSuchBucket', head)
            return None
        return buckets[bucket]

    def do_PUT(self):
        bucket, key = self.parse()
        data = self.body()
        with lock:
            if not key:
                buckets.setdefault(bucket, {})
                return self.send(200)
            objects = self.objects(bucket)
            if objects is None:
                return
            etag = '"%s"' % hashlib.md5(data).hexdigest().upper()
            objects[key] = (data, self.headers.get('Content-Type', 'application/octet-stream'), etag, time.time())
        self.send(200, headers={'ETag': etag})

    def do_GET(self, head=False):
        bucket, key = self.parse()
        with lock:
            objects = self.objects(bucket, head)
            if objects is None:
                return
            if not key and 'acl' in self.query:
                return self.send(200, b'<?xml version="1.0" encoding="UTF-8"?><AccessControlPolicy><Owner><ID>stub</ID>'
                                      b'<DisplayName>stub</DisplayName></Owner><AccessControlList><Grant>private</Grant>'
                                      b'</AccessControlList></AccessControlPolicy>')
            if not key:
                return self.list(objects, bucket)
            if key not in objects:
                return self.error(404, 'NoSuchKey', head)
            data, content_type, etag, mtime = objects[key]
        headers = {'Content-Type': content_type, 'ETag': etag, 'Last-Modified': formatdate(mtime, usegmt=True)}
        if 'objectMeta' in self.query:
            headers['x-oss-object-size'] = str(len(data))
            return self.send(200, headers=headers, head=True)
        self.send_response(200)
        headers['Content-Length'] = str(len(data))
        for name, value in headers.items():
            self.send_header(name, value)
        self.end_headers()
        if not head:
            self.wfile.write(data)

    def do_HEAD(self):
        self.do_GET(head=True)

    def list(self, objects, bucket):
        prefix, marker = self.query.get('prefix', ''), self.query.get('marker', '')
        max_keys = int(self.query.get('max-keys') or 100)
        url = self.query.get('encoding-type') == 'url'
        enc = (lambda s: quote(s, safe='/')) if url else escape
        keys = sorted(k for k in objects if k.startswith(prefix) and k > marker)
        page, truncated = keys[:max_keys], len(keys) > max_keys
        xml = ['<?xml version="1.0" encoding="UTF-8"?><ListBucketResult><Name>%s</Name><Prefix>%s</Prefix>'
               '<Marker>%s</Marker><MaxKeys>%d</MaxKeys><Delimiter></Delimiter><IsTruncated>%s</IsTruncated>'
               % (bucket, enc(prefix), enc(marker), max_keys, 'true' if truncated else 'false')]
        if url:
            xml.append('<EncodingType>url</EncodingType>')
        if truncated:
            xml.append('<NextMarker>%s</NextMarker>' % enc(page[-1]))
        for k in page:
            data, _, etag, mtime = objects[k]
            xml.append('<Contents><Key>%s</Key><LastModified>%s</LastModified><ETag>%s</ETag><Type>Normal</Type>'
                       '<Size>%d</Size><StorageClass>Standard</StorageClass><Owner><ID>stub</ID>'
                       '<DisplayName>stub</DisplayName></Owner></Contents>' % (enc(k), iso(mtime), escape(etag), len(data)))
        xml.append('</ListBucketResult>')
        self.send(200, ''.join(xml).encode())

    def do_POST(self):
        bucket, key = self.parse()
        data = self.body()
        if key or 'delete' not in self.query:
            return self.error(400, 'InvalidRequest')
        root = ET.fromstring(data)
        url = self.query.get('encoding-type') == 'url'
        keys = [unquote(o.findtext('Key')) if url else o.findtext('Key') for o in root.iter('Object')]
        with lock:
            objects = self.objects(bucket)
            if objects is None:
                return
            for k in keys:
                objects.pop(k, None)  # like OSS, a key that is not there counts as deleted too
        quiet = (root.findtext('Quiet') or 'false').lower() == 'true'
        enc = (lambda s: quote(s, safe='/')) if url else escape
        deleted = '' if quiet else ''.join('<Deleted><Key>%s</Key></Deleted>' % enc(k) for k in keys)
        self.send(200, ('<?xml version="1.0" encoding="UTF-8"?><DeleteResult>%s%s</DeleteResult>'
                        % ('<EncodingType>url</EncodingType>' if url else '', deleted)).encode())

    def do_DELETE(self):
        bucket, key = self.parse()
        with lock:
            objects = self.objects(bucket)
            if objects is None:
                return
            if not key:
                del buckets[bucket]
            else:
                objects.pop(key, None)
        self.send(204)


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 19000
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    print('oss stub listening on 127.0.0.1:%d' % port, flush=True)
    server.serve_forever()
