// The TLS front of the stand-ins: answers, on 127.0.0.1:443, the https hosts the app's code names, which
// stubs/hosts points at this machine. JSON-RPC hosts go to the chain stand-in; the others to web.js.
// Its certificate comes from tools/StandInTls.java (the JVMs trust it through -Djavax.net.ssl.trustStore).
'use strict';
const fs = require('fs');
const http = require('http');
const https = require('https');

const RPC_HOSTS = ['polygon-rpc.com', 'polygon-bor-rpc.publicnode.com'];

function start({ pfx, passphrase, chainUrl, web, port = Number(process.env.FRONT_PORT || 443) }) {
    const server = https.createServer({ pfx: fs.readFileSync(pfx), passphrase }, (req, res) => {
        const host = (req.headers.host || '').replace(/:\d+$/, '');
        if (RPC_HOSTS.includes(host)) {
            const upstream = http.request(chainUrl, { method: req.method, headers: { 'content-type': 'application/json' } }, (answer) => {
                res.writeHead(answer.statusCode, answer.headers);
                answer.pipe(res);
            });
            upstream.on('error', (e) => { res.writeHead(502); res.end(String(e)); });
            req.pipe(upstream);
        } else if (!(web && web.handle(req, res))) {
            res.writeHead(404);
            res.end();
        }
    });
    return new Promise((resolve, reject) => {
        server.once('error', reject);
        server.listen(port, '127.0.0.1', () => resolve({ close: () => new Promise((done) => server.close(done)) }));
    });
}

module.exports = { start };
