# Stand-in for the app's own backend (RetrofitServer), which can't be had here. It keeps
# accounts and coins, subscriber campaigns, claims, coin products and orders, starting from
# stubs/data/server.json, and listens on 127.0.0.1:8765 (Retrofit.AppConfig.SERVER_URL).
# Every call is a form POST; every answer is worked out from the requests so far.
from urllib.parse import parse_qs

from common import as_json, serve


def akun(data, id_channel):
    return data['accounts'].setdefault(id_channel, {'nama_channel': '', 'foto': '', 'point': 0, 'vpoin': 0})


def aktif(k):
    return k['current_sub'] < k['get_sub']


def pesan(error, text):
    return as_json({'error': error, 'pesan': text})


def routes(data, method, path, query, raw):
    f = {k: v[0] for k, v in parse_qs(raw, keep_blank_values=True).items()}
    name = path.strip('/')
    if method != 'POST':
        return as_json({'error': True, 'pesan': 'POST only'}, 405)
    if name == 'cek':
        if not f.get('id_channel'):
            return as_json({'error': True})
        a = akun(data, f['id_channel'])
        for key in ('nama_channel', 'foto', 'ftoken'):
            if f.get(key):
                a[key] = f[key]
        return as_json({'error': False, 'point': str(a['point']), 'vpoin': str(a['vpoin']), 'versi': data['versi']})
    if name == 'load_kampanye_subs':
        me = f.get('my_channel', '')
        item = [{'id': k['id'], 'id_channel': k['id_channel_promo'], 'id_video': k['id_video']}
                for k in data['campaigns']
                if aktif(k) and k['id_channel_promo'] != me and me not in k['subscribers']]
        return as_json({'jumlah': len(item), 'item': item})
    if name == 'claim_coin_sub':
        me = f.get('my_channel', '')
        k = next((k for k in data['campaigns'] if k['id'] == f.get('id_kampanye')), None)
        if k is None or k['id_channel_promo'] != f.get('id_channel') or not me:
            return pesan(True, 'Campaign not found')
        if me in k['subscribers']:
            return pesan(True, 'Coins already claimed')
        if not aktif(k):
            return pesan(True, 'Campaign finished')
        k['subscribers'].append(me)
        k['current_sub'] += 1
        akun(data, me)['point'] += data['hadiah_sub']
        return pesan(False, '+%d coins' % data['hadiah_sub'])
    if name == 'data_kampanye_subs':
        item = [{'id': k['id'], 'judul': k['judul'], 'get_sub': str(k['get_sub']),
                 'current_sub': str(k['current_sub']), 'aktif': 'ya' if aktif(k) else 'tidak'}
                for k in data['campaigns'] if k['id_channel'] == f.get('id_channel')]
        return as_json({'jumlah': len(item), 'item': item})
    if name == 'buat_kampanye_subs':
        if not f.get('jumlah', '').isdigit() or int(f['jumlah']) <= 0 or not f.get('id_channel_promo'):
            return pesan(True, 'Invalid campaign')
        a = akun(data, f.get('id_channel', ''))
        biaya = int(f['jumlah']) * data['biaya_sub']
        if a['point'] < biaya:
            return pesan(True, 'Not enough coins')
        a['point'] -= biaya
        data['campaigns'].append({'id': str(max([int(k['id']) for k in data['campaigns']] + [0]) + 1),
                                  'id_channel': f['id_channel'], 'id_channel_promo': f['id_channel_promo'],
                                  'judul': f.get('judul', ''), 'id_video': f.get('id_video', ''),
                                  'foto': f.get('foto', ''), 'get_sub': int(f['jumlah']),
                                  'current_sub': 0, 'subscribers': []})
        return pesan(False, 'Campaign created')
    if name == 'detail_subscriber':
        k = next((k for k in data['campaigns'] if k['id'] == f.get('id_kampanye')), {'subscribers': []})
        item = [{'id_channel': c, 'nama_channel': akun(data, c)['nama_channel'], 'avatar': akun(data, c)['foto']}
                for c in k['subscribers']]
        return as_json({'jumlah': len(item), 'item': item})
    if name == 'langganan_saya':
        item = [{'id_langganan': k['id_channel_promo'], 'nama_channel': akun(data, k['id_channel_promo'])['nama_channel'],
                 'avatar': k['foto']}
                for k in data['campaigns'] if f.get('id_channel') in k['subscribers']]
        return as_json({'jumlah': len(item), 'item': item})
    if name == 'load_produk':
        return as_json({key: {'jml': p['jml'], 'data': {'id': p['id']}} for key, p in data['products'].items()})
    if name == 'beli_koin':
        produk = next((p for p in data['products'].values() if p['id'] == f.get('produk')), None)
        if produk is None or not f.get('order_id') or f['order_id'] in data['orders']:
            return pesan(True, 'Invalid order')
        data['orders'].append(f['order_id'])
        akun(data, f.get('id_channel', ''))['point'] += produk['koin']
        return pesan(False, 'Coins added')
    return as_json({'error': True, 'pesan': 'Unknown call'}, 404)


if __name__ == '__main__':
    serve(8765, 'server.json', routes)
