// Starts the stand-ins of the outside services the app reaches (see README): the chain (chain/chain.js),
// the TLS front for the hosts in stubs/hosts (front.js, with web.js for the non-RPC hosts) and the nostr
// relay (relay.js, on ws://localhost:7447). Prints "stand-ins ready" once all listen,
// and stops them when stdin closes (its parent went away) or on SIGTERM/SIGINT.
// Run: node stubs/start.js <dir of front.p12> (made by tools/StandInTls.java)
'use strict';
const path = require('path');
const chain = require('./chain/chain');
const front = require('./front');
const web = require('./web');
const relay = require('./relay');

async function main() {
    const tls = process.argv[2] || path.join(__dirname, '..', 'target', 'stand-ins');
    const running = [await chain.start()];
    running.push(await front.start({ pfx: path.join(tls, 'front.p12'), passphrase: 'stand-ins', chainUrl: running[0].url, web }));
    running.push(await relay.start());
    console.log('stand-ins ready');
    let stopping = false;
    const stop = async () => {
        if (stopping) return;
        stopping = true;
        for (const service of running.reverse()) await service.close();
        process.exit(0);
    };
    process.stdin.on('end', stop).resume();
    process.once('SIGTERM', stop);
    process.once('SIGINT', stop);
}

main().catch((e) => {
    console.error(e);
    process.exit(1);
});
