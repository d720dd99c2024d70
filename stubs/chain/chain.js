// Stand-in for the Polygon node and the two contracts the app calls, which can't be had here.
// It compiles OnTheRise.sol and NFTVoting.sol, starts a local ganache node with chain id and
// network id 137, and puts each contract's runtime code at the app's fixed address, so nothing
// runs a constructor. The funded accounts come from ganache's deterministic mnemonic.
// Run: node stubs/chain/chain.js (port from CHAIN_PORT, default 8545).
'use strict';
const fs = require('fs');
const path = require('path');
const solc = require('solc');
const ganache = require('ganache');

const CONTRACTS = {
    OnTheRise: '0x07cDF13c0a0B35b824EeE43F8c7133eB303De060',
    NFTVoting: '0x6Ff2B69ca882C8D677E3570641ABBD96bE92d7E3',
};

// Returns { name: { abi, evm: { deployedBytecode: { object } } } } for each contract.
function compile() {
    const sources = {};
    for (const name of Object.keys(CONTRACTS)) {
        sources[name + '.sol'] = { content: fs.readFileSync(path.join(__dirname, name + '.sol'), 'utf8') };
    }
    const output = JSON.parse(solc.compile(JSON.stringify({
        language: 'Solidity',
        sources,
        settings: {
            evmVersion: 'shanghai',
            optimizer: { enabled: true, runs: 200 },
            outputSelection: { '*': { '*': ['abi', 'evm.deployedBytecode.object'] } },
        },
    })));
    const errors = (output.errors || []).filter((e) => e.severity === 'error');
    if (errors.length) throw new Error(errors.map((e) => e.formattedMessage).join('\n'));
    const contracts = {};
    for (const name of Object.keys(CONTRACTS)) contracts[name] = output.contracts[name + '.sol'][name];
    return contracts;
}

async function start(port = Number(process.env.CHAIN_PORT || 8545)) {
    const contracts = compile();
    const server = ganache.server({
        chain: { chainId: 137, networkId: 137, hardfork: 'shanghai' },
        wallet: { deterministic: true },
        logging: { quiet: true },
    });
    await server.listen(port, '127.0.0.1');
    for (const [name, address] of Object.entries(CONTRACTS)) {
        await server.provider.request({
            method: 'evm_setAccountCode',
            params: [address, '0x' + contracts[name].evm.deployedBytecode.object],
        });
    }
    return { url: `http://127.0.0.1:${port}`, provider: server.provider, close: () => server.close() };
}

module.exports = { start, compile, CONTRACTS };

if (require.main === module) {
    start().then((chain) => {
        console.log(`chain ready ${chain.url}`);
        const stop = () => chain.close().then(() => process.exit(0));
        process.once('SIGTERM', stop);
        process.once('SIGINT', stop);
    }).catch((e) => {
        console.error(e);
        process.exit(1);
    });
}
