# Stand-in for the YouTube Data API v3 calls the app makes (RetrofitYoutube) and for the watch
# and channel pages it opens, which can't be had here. It holds channels, videos and each
# channel's subscriptions, starting from stubs/data/youtube.json, and listens on 127.0.0.1:8766
# (Retrofit.AppConfig.YOUTUBE_URL). The signed-in account is the one in stubs/account.properties:
# its access token names it, and the pages' Subscribe buttons subscribe it.
import html
import json

from common import account, as_json, serve

API = '/youtube/v3/'
BASE = 'http://127.0.0.1:8766/'


def thumb(id):
    return {'url': BASE + 'thumb/' + id}


def channel(data, c):
    return {'id': c['id'],
            'snippet': {'title': c['title'], 'description': c.get('description', ''),
                        'thumbnails': {k: thumb(c['id']) for k in ('default', 'medium', 'high')}},
            'statistics': {'viewCount': str(c.get('viewCount', 0)),
                           'subscriberCount': str(sum(c['id'] in s for s in data['subscriptions'].values())),
                           'hiddenSubscriberCount': c.get('hiddenSubscriberCount', False),
                           'videoCount': str(sum(v['channelId'] == c['id'] for v in data['videos']))}}


def mine(data, token):
    """The channel of the account that the token belongs to, or None."""
    a = account()
    if not token or token != a.get('token'):
        return None
    return next((c for c in data['channels'] if c['owner'] == a.get('email')), None)


def error(status, reason):
    return as_json({'error': {'code': status, 'errors': [{'reason': reason}]}}, status)


def subscribe(data, me, channel_id):
    subs = data['subscriptions'].setdefault(me['id'], [])
    if not any(c['id'] == channel_id for c in data['channels']):
        return error(404, 'subscriberNotFound')
    if channel_id in subs or channel_id == me['id']:
        return error(400, 'subscriptionDuplicate')
    subs.append(channel_id)
    return as_json(subscription(data, channel_id))


def subscription(data, channel_id):
    c = next(c for c in data['channels'] if c['id'] == channel_id)
    return {'id': channel_id, 'snippet': {'title': c['title'], 'resourceId': {'kind': 'youtube#channel', 'channelId': channel_id}}}


def page(data, c, video=None):
    me = mine(data, account().get('token'))
    subscribed = me is not None and c['id'] in data['subscriptions'].get(me['id'], [])
    title = html.escape(video['title'] if video else c['title'])
    button = 'Subscribed' if subscribed else ('<form method="post" action="/subscribe?channelId=%s&back=%s">'
                                              '<button>Subscribe</button></form>' % (c['id'], html.escape(video['id'] if video else '')))
    return 200, 'text/html', '<html><body><h1>%s</h1><p>%s</p>%s</body></html>' % (title, html.escape(c['title']), button)


def routes(data, method, path, q, raw):
    find = {c['id']: c for c in data['channels']}
    if path.startswith(API):
        name = path[len(API):]
        if name == 'channels' and method == 'GET':
            if q.get('mine') == 'true':
                me = mine(data, q.get('access_token'))
                return as_json({'items': [channel(data, me)]}) if me else error(401, 'authError')
            return as_json({'items': [channel(data, find[i]) for i in q.get('id', '').split(',') if i in find]})
        if name == 'subscriptions':
            me = mine(data, q.get('access_token'))
            if me is None:
                return error(401, 'authError')
            if method == 'POST':
                return subscribe(data, me, json.loads(raw or '{}').get('snippet', {}).get('resourceId', {}).get('channelId'))
            subs = data['subscriptions'].setdefault(me['id'], [])
            if method == 'DELETE':
                if q.get('id') not in subs:
                    return error(404, 'subscriptionNotFound')
                subs.remove(q['id'])
                return 204, 'application/json', ''
            newest = list(reversed(subs))
            size = min(int(q.get('maxResults') or 5), 50)
            start = int(q.get('pageToken') or 0)
            body = {'pageInfo': {'totalResults': len(newest), 'resultsPerPage': size},
                    'items': [subscription(data, c) for c in newest[start:start + size]]}
            if start + size < len(newest):
                body['nextPageToken'] = str(start + size)
            return as_json(body)
        if name == 'search':
            if q.get('type') == 'channel':
                items = [{'id': {'kind': 'youtube#channel', 'channelId': i}, 'snippet': channel(data, find[i])['snippet']}
                         for i in [q.get('channelId')] if i in find]
            else:
                items = [{'id': {'kind': 'youtube#video', 'videoId': v['id']},
                          'snippet': {'title': v['title'], 'thumbnails': {'medium': thumb(v['id'])}}}
                         for v in data['videos'] if v['channelId'] == q.get('channelId')]
            return as_json({'pageInfo': {'totalResults': len(items), 'resultsPerPage': len(items)}, 'items': items})
        if name == 'videos':
            ids = q.get('id', '').split(',')
            return as_json({'items': [{'id': v['id'], 'snippet': {
                'title': v['title'], 'description': v['description'], 'channelId': v['channelId'],
                'thumbnails': {'medium': thumb(v['id']), 'high': thumb(v['id']),
                               # a standard (640x480) thumbnail only for videos at least that high
                               **({'standard': thumb(v['id'])} if v.get('height', 720) >= 480 else {})}}}
                for v in data['videos'] if v['id'] in ids]})
        return error(404, 'notFound')
    if path == '/watch':
        video = next((v for v in data['videos'] if v['id'] == q.get('v')), None)
        return page(data, find[video['channelId']], video) if video else (404, 'text/html', 'Video not found')
    if path.startswith('/channel/') and path[9:] in find:
        return page(data, find[path[9:]])
    if path == '/subscribe' and method == 'POST':
        me = mine(data, account().get('token'))
        if me is None or q.get('channelId') not in find:
            return error(404, 'notFound')
        subscribe(data, me, q.get('channelId'))
        back = q.get('back')
        return page(data, find[q['channelId']], next((v for v in data['videos'] if v['id'] == back), None))
    return 404, 'text/html', 'Not found'


if __name__ == '__main__':
    serve(8766, 'youtube.json', routes)
