// Stand-in for the web hosts the app names, which can't be had here: Pinata's pinning API
// (api.pinata.cloud), the IPFS gateways (gateway.pinata.cloud, ipfs.io, dweb.link,
// nftstorage.link), the app update host (updates.example) and the robohash avatar host
// (robohash.org). Pinned items live in memory for the life of the process, keyed by a
// CIDv0-looking id: "Qm..." = base58btc(0x12 0x20 || sha256(bytes)).
// Test control: POST /__stand-in/fail on any of these hosts with JSON
// {"path": "/pinning/pinFileToIPFS", "status": 500, "times": 1} makes the next `times`
// requests on that host whose path starts with `path` answer `status` with a JSON error body.
// Use: require('./web').handle(req, res) from an http(s) server; it returns false for a host
// it doesn't stand in for, and true once it has taken the request.
'use strict';
const crypto = require('crypto');
const zlib = require('zlib');

const PINATA = 'api.pinata.cloud';
const GATEWAYS = ['gateway.pinata.cloud', 'ipfs.io', 'dweb.link', 'nftstorage.link'];
const UPDATES = 'updates.example';
const AVATARS = 'robohash.org';
const HOSTS = [PINATA, ...GATEWAYS, UPDATES, AVATARS];

const store = new Map(); // hash -> { bytes, type }
const failures = new Map(); // host -> [{ path, status, times }]

const sha256 = (bytes) => crypto.createHash('sha256').update(bytes).digest();

const ALPHABET = '123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz';

function base58(bytes) {
    const digits = []; // base 58, least significant first
    for (const byte of bytes) {
        let carry = byte;
        for (let i = 0; i < digits.length; i++) {
            carry += digits[i] * 256;
            digits[i] = carry % 58;
            carry = Math.floor(carry / 58);
        }
        for (; carry > 0; carry = Math.floor(carry / 58)) digits.push(carry % 58);
    }
    let out = '';
    for (let i = 0; i < bytes.length && bytes[i] === 0; i++) out += '1';
    for (let i = digits.length - 1; i >= 0; i--) out += ALPHABET[digits[i]];
    return out;
}

function pin(bytes, type) {
    const hash = base58(Buffer.concat([Buffer.from([0x12, 0x20]), sha256(bytes)]));
    store.set(hash, { bytes, type });
    return { IpfsHash: hash, PinSize: bytes.length, Timestamp: new Date().toISOString() };
}

// The first part named `field` of a multipart/form-data body, or null.
function multipartField(body, contentType, field) {
    const m = /boundary=(?:"([^"]+)"|([^;]+))/i.exec(contentType || '');
    if (!m) return null;
    const delimiter = Buffer.from('--' + (m[1] || m[2]).trim());
    let start = body.indexOf(delimiter);
    while (start >= 0) {
        const next = body.indexOf(delimiter, start + delimiter.length);
        if (next < 0) break;
        const part = body.subarray(start + delimiter.length + 2, next - 2); // drop CRLFs
        const split = part.indexOf('\r\n\r\n');
        if (split >= 0) {
            const headers = part.subarray(0, split).toString('utf8');
            if (new RegExp(`name="${field}"`, 'i').test(headers)) {
                const type = /content-type:\s*([^\r\n]+)/i.exec(headers);
                return { bytes: part.subarray(split + 4), type: type ? type[1].trim() : 'application/octet-stream' };
            }
        }
        start = next;
    }
    return null;
}

function crc32(...buffers) {
    return buffers.reduce((crc, b) => zlib.crc32(b, crc), 0);
}

// A 16x16 PNG of one solid RGB colour.
function solidPng([r, g, b]) {
    const chunk = (type, data) => {
        const head = Buffer.alloc(8);
        head.writeUInt32BE(data.length, 0);
        head.write(type, 4, 'ascii');
        const crc = Buffer.alloc(4);
        crc.writeUInt32BE(crc32(head.subarray(4), data));
        return Buffer.concat([head, data, crc]);
    };
    const ihdr = Buffer.alloc(13);
    ihdr.writeUInt32BE(16, 0);
    ihdr.writeUInt32BE(16, 4);
    ihdr[8] = 8; // bit depth
    ihdr[9] = 2; // RGB
    const row = Buffer.concat([Buffer.from([0]), Buffer.from(Array(16).fill([r, g, b]).flat())]);
    return Buffer.concat([Buffer.from('89504e470d0a1a0a', 'hex'), chunk('IHDR', ihdr),
        chunk('IDAT', zlib.deflateSync(Buffer.concat(Array(16).fill(row)))), chunk('IEND', Buffer.alloc(0))]);
}

// No real APK can be had: the update is a tiny store-only zip holding one placeholder line.
function placeholderApk() {
    const name = Buffer.from('AndroidManifest.xml');
    const data = Buffer.from('placeholder manifest for com.calroren.ontherise versionCode 2\n');
    const crc = crc32(data);
    const local = Buffer.alloc(30);
    local.writeUInt32LE(0x04034b50, 0);
    local.writeUInt16LE(10, 4); // version needed
    local.writeUInt32LE(crc, 14);
    local.writeUInt32LE(data.length, 18);
    local.writeUInt32LE(data.length, 22);
    local.writeUInt16LE(name.length, 26);
    const central = Buffer.alloc(46);
    central.writeUInt32LE(0x02014b50, 0);
    central.writeUInt16LE(10, 4);
    central.writeUInt16LE(10, 6);
    central.writeUInt32LE(crc, 16);
    central.writeUInt32LE(data.length, 20);
    central.writeUInt32LE(data.length, 24);
    central.writeUInt16LE(name.length, 28);
    const end = Buffer.alloc(22);
    end.writeUInt32LE(0x06054b50, 0);
    end.writeUInt16LE(1, 8);
    end.writeUInt16LE(1, 10);
    end.writeUInt32LE(central.length + name.length, 12);
    end.writeUInt32LE(local.length + name.length + data.length, 16);
    return Buffer.concat([local, name, data, central, name, end]);
}

const APK = placeholderApk();
const VERSION_INFO = {
    appVersionCode: 2,
    appDownloadUrl: 'https://updates.example/download/ontherise-2.apk',
    appHash: sha256(APK).toString('hex'),
    releaseNotes: 'Bug fixes and smaller downloads.',
    comments: 'Served by the local stand-in.',
};

function send(res, status, type, body) {
    const bytes = Buffer.isBuffer(body) ? body : Buffer.from(JSON.stringify(body));
    res.writeHead(status, { 'Content-Type': type, 'Content-Length': bytes.length });
    res.end(bytes);
}

function route(host, method, path, req, body, res) {
    const json = (status, value) => send(res, status, 'application/json', value);
    if (method === 'POST' && path === '/__stand-in/fail') {
        const rule = JSON.parse(body.toString('utf8'));
        failures.set(host, [...(failures.get(host) || []), { path: rule.path || '/', status: rule.status || 500, times: rule.times || 1 }]);
        return json(200, { ok: true });
    }
    const rule = (failures.get(host) || []).find((f) => f.times > 0 && path.startsWith(f.path));
    if (rule) {
        rule.times--;
        return json(rule.status, { error: { reason: 'STAND_IN_FAILURE', details: `status ${rule.status} on request` } });
    }
    if (host === PINATA && method === 'POST' && path === '/pinning/pinFileToIPFS') {
        const file = multipartField(body, req.headers['content-type'], 'file');
        return file ? json(200, pin(file.bytes, file.type)) : json(400, { error: 'no file part' });
    }
    if (host === PINATA && method === 'POST' && path === '/pinning/pinJSONToIPFS') {
        let content;
        try { content = JSON.parse(body.toString('utf8')).pinataContent; } catch (e) { content = undefined; }
        if (content === undefined) return json(400, { error: 'no pinataContent' });
        return json(200, pin(Buffer.from(JSON.stringify(content)), 'application/json'));
    }
    if (GATEWAYS.includes(host) && method === 'GET' && path.startsWith('/ipfs/')) {
        const item = store.get(path.slice('/ipfs/'.length).replace(/\/$/, ''));
        return item ? send(res, 200, item.type, item.bytes) : json(404, { error: 'not found' });
    }
    if (host === UPDATES && method === 'GET' && path === '/download/deployedVersion.json') return json(200, VERSION_INFO);
    if (host === UPDATES && method === 'GET' && path === '/download/ontherise-2.apk') {
        return send(res, 200, 'application/vnd.android.package-archive', APK);
    }
    if (host === AVATARS && method === 'GET') return send(res, 200, 'image/png', solidPng(sha256(path)));
    return json(404, { error: 'not found' });
}

function handle(req, res) {
    const host = (req.headers.host || '').replace(/:\d+$/, '').toLowerCase();
    if (!HOSTS.includes(host)) return false;
    const chunks = [];
    req.on('data', (c) => chunks.push(c));
    req.on('end', () => {
        try {
            route(host, req.method, new URL(req.url, 'http://x').pathname, req, Buffer.concat(chunks), res);
        } catch (e) {
            send(res, 400, 'application/json', { error: String(e.message) });
        }
    });
    return true;
}

module.exports = { handle };
