#!/usr/bin/env python3
"""Stand-in for the app's backend (the buying agent's JSON API), for local runs and tests only.

Python 3 standard library only. All state is kept in memory, seeded from seed.json beside this file
at every start; nothing is written to disk and no call leaves this machine.

    python3 stubs/server/server.py [--port N]     (default 8765, or env BUY4U_PORT; 0 = any free port)

Prints one line "... ready on http://127.0.0.1:<port>/" when it accepts requests; stops on SIGTERM/SIGINT.
Every API call is a POST with a JSON body (an empty body is taken as {}); paths match without regard
to case, with repeated slashes collapsed. Answers are the envelope
{"result":1|0,"status_code":[..],"message":[..],"data":..,"paging":..} written compactly with result
first and data last (only paging may follow data), as the app's response interceptor needs.
The member is identified by member_id in the body; password hashes are compared as opaque strings.
Besides the Java app's paths it answers the Kotlin screens' own calls: v2/app/index, v2/Yproduct/
getItemByKeyword (= v2/Yproduct/SearchYProduct, v2/Yproduct/ListYProductBySeller), v2/category/AddWishList,
v2/auction/DeleteWishList, v2/Member/UpdateMemberDetail, v2/auctionorder/GetAucOrderById,
v2/Auctionorder/ShipOrderTransferWay, v2/Country/getCountryLevelTreeByCode, v2/app/getCSA (= v2/Member/GetCSA).
It serves placeholder PNGs under /img/..., placeholder HTML pages under /page/..., and, for tests only,
GET /_test/phone_code?member_id=ID (the SMS code the server generated; the app never receives it, as
it would come by SMS).
"""
import argparse, html, json, math, os, re, signal, struct, sys, threading, time, traceback, zlib
from datetime import datetime, timedelta, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
JST, CST = timezone(timedelta(hours=9)), timezone(timedelta(hours=8))
LOCK = threading.RLock()
S = {}              # the whole state
ROUTES = {}         # normalised path -> handler(body)
BASE = ""           # http://127.0.0.1:<port>/
T0 = time.time()    # server start; seed times are relative to it
PAGE = 20           # catalogue page size
SHIP_TEXT = {1: "等待卖家发货", 2: "已联络卖家", 3: "已联络卖家", 4: "已联络卖家", 5: "卖家已发货", 6: "已入库",
             7: "已通知出货", 8: "待二次付款", 9: "待出货", 10: "已出货", 11: "已结案"}
BID_TEXT = {1: "等待出价", 2: "最高出价", 3: "出价已被超过", 21: "已得标，请建立出货单", 22: "已建立出货单", 71: "未得标"}


class Fail(Exception):
    pass


def api(*paths):
    def deco(fn):
        for p in paths:
            ROUTES[norm(p)] = fn
        return fn
    return deco


def norm(p):
    return "/".join(x for x in p.split("?")[0].split("/") if x).lower()


def env(result, data=None, msg=(), paging=None):
    d = {"result": result, "status_code": ["200" if result else "400"], "message": list(msg), "data": data}
    if paging is not None:
        d["paging"] = paging
    return d


def ok(data=None, paging=None):
    return env(1, data, (), paging)


# ---------------------------------------------------------------- small helpers
def now():
    return time.time()


def nid(prefix=""):
    S["seq"] += 1
    return prefix + str(S["seq"])


def utc(ts):
    return datetime.fromtimestamp(ts, timezone.utc).strftime("%Y-%m-%d %H:%M:%S") if ts else ""


def loc(ts):
    return datetime.fromtimestamp(ts, CST).strftime("%Y-%m-%d %H:%M:%S") if ts else ""


def iso(ts, tz=CST):
    return datetime.fromtimestamp(ts, tz).strftime("%Y-%m-%dT%H:%M:%S%z")


def ymdhms(ts):
    t = datetime.fromtimestamp(ts, CST)
    return {"Year": t.year, "Month": t.month, "Day": t.day, "Hour": t.hour, "Minute": t.minute, "Second": t.second}


def g(b, k, d=""):
    v = b.get(k)
    return d if v is None else str(v).strip()


def num(v, d=0):
    try:
        return int(float(str(v).replace(",", "").strip()))
    except (TypeError, ValueError):
        return d


def csv(v):
    if isinstance(v, list):
        return [str(x).strip() for x in v]
    v = str(v or "").strip()
    if v.startswith("["):
        try:
            return [str(x).strip() for x in json.loads(v)]
        except ValueError:
            pass
    return [x.strip() for x in v.split(",")] if v else []


def rate():
    return float(S["rate"]["JPY"])


def cny(jpy):
    return "%.2f" % (jpy * rate())


def money(v):
    return "%.2f" % v


def day(s, end=False):
    """'2024/05/01', '2024-05-01 00:00:00' -> timestamp (UTC), or None."""
    m = re.match(r"(\d{4})\D(\d{1,2})\D(\d{1,2})(?:\D+(\d{1,2}):(\d{2})(?::(\d{2}))?)?", str(s or "").strip())
    if not m:
        return None
    y, mo, d, hh, mi, ss = m.groups()
    t = datetime(int(y), int(mo), int(d), int(hh or 0), int(mi or 0), int(ss or 0), tzinfo=timezone.utc).timestamp()
    return t + 86399 if end and hh is None else t


def pager(rows, page, count):
    page, count = max(1, num(page, 1)), num(count, 0)
    total = len(rows)
    if count <= 0:
        return rows, {"next_page": 0, "prev_page": 0, "page_size": total, "current_page": 1, "total_row": total, "total_page": 1}
    pages = max(1, math.ceil(total / count))
    return rows[(page - 1) * count:page * count], {"next_page": page + 1 if page < pages else 0, "prev_page": page - 1,
                                                   "page_size": count, "current_page": page, "total_row": total, "total_page": pages}


def sortkey(row, field):
    for k in (field, "aucorder_" + field, "aucshiporder_" + field):
        if k in row and row[k] not in (None, ""):
            try:
                return (0, float(str(row[k]).replace(",", "")), "")
            except ValueError:
                return (0, 0.0, str(row[k]))
    return (1, 0.0, "")


def sort_rows(rows, sort):
    """sort = '<field>_<ASC|DESC>', e.g. endtime_DESC, currentprice_ASC, receivetime_DESC."""
    m = re.match(r"(.+?)_(asc|desc)$", str(sort or ""), re.I)
    if m:
        rows.sort(key=lambda r: sortkey(r, m.group(1).lower()), reverse=m.group(2).lower() == "desc")
    return rows


def member(b, need=True):
    m = S["members"].get(g(b, "member_id"))
    if need and not m:
        raise Fail("请先登录会员")
    return m


def ledger(m, amount, abstract, surcharge=0.0):
    """Moves money on the member's balance (CNY) and writes a ledger row; a charge may not overdraw."""
    if abs(amount) < 0.005:
        return
    if amount < 0 and m["balance"] + amount < -0.004:
        raise Fail("账户余额不足（需 %s 元，余额 %s 元），请先充值" % (money(-amount), money(m["balance"])))
    m["balance"] = round(m["balance"] + amount, 2)
    S["ledger"].append({"mid": m["id"], "ts": now(), "abstract": abstract, "in": max(amount, 0), "out": max(-amount, 0),
                        "surcharge": surcharge, "balance": m["balance"]})


def notify(mid, typ, item, title, content, ts=None):
    S["logs"].append({"id": nid(), "mid": mid, "type": typ, "item": item, "title": title, "content": content,
                      "ts": ts or now()})


def blog(o, status, ts=None):
    it = S["items"][o["item"]]
    S["bidlog"].append({"id": nid(), "mid": o["mid"], "item": it["id"], "title": it["title"], "bidtype": o["bidtype"],
                        "status": status, "ts": ts or now(), "maxbid": o["maxbid"]})


# ---------------------------------------------------------------- catalogue
def url(path):
    return BASE + path


def img(it, n=1):
    return url("img/item/%s-%d.png" % (it["id"], n))


def imgs(it):
    d = {"Image%d" % i: img(it, i) if i <= it["imgs"] else "" for i in range(1, 6)}
    d["icontext"] = icontext(it)
    return d


def icontext(it):
    return {"StoreIcon": "商店" if store(it) else "", "FreeshippingIcon": "", "BuynowIcon": "直购" if it["buynow"] else "",
            "EasyPaymentIcon": "", "NewItemIcon": "新品" if it["cond"] == "new" else "", "FeaturedIcon": ""}


def store(it):
    return S["sellers"].get(it["seller"], {}).get("store", 0)


def chain(cid):
    """Category ids from the root down to cid."""
    out = []
    while cid in S["cats"]:
        out.insert(0, cid)
        cid = S["cats"][cid]["pid"]
    return out


def ended(it):
    return it.get("final") is not None or now() >= it["end_ts"]


def inc(p):
    return 10 if p < 1000 else 100 if p < 5000 else 250 if p < 10000 else 500 if p < 50000 else 1000


def orders_of(it):
    return [o for o in S["orders"].values() if o["item"] == it["id"]]


def standing(it):
    """Placed maximum bids, best first; the other site users' best bid is the seed's 'rival' (earliest on ties)."""
    bs = [(o["maxbid"], o["ts"], o) for o in orders_of(it) if o["placed"]]
    if it["rival"] > 0:
        bs.append((it["rival"], float("-inf"), None))
    return sorted(bs, key=lambda x: (-x[0], x[1]))


def cur(it):
    if it.get("final") is not None:
        return it["final"]
    bs = standing(it)
    if len(bs) < 2 or not any(o for _, _, o in bs):
        return it["price"]
    return max(it["price"], min(bs[0][0], bs[1][0] + inc(bs[1][0])))


def top(it):
    if it.get("buynow_by"):
        return S["orders"].get(it["buynow_by"])
    bs = standing(it)
    return bs[0][2] if bs else None


def mintobid(it):
    c = cur(it)
    return it["start"] if it["bids"] == 0 else c + inc(c)


def wished(mid, iid):
    return 1 if iid in S["wish"].get(mid, []) else 0


def settle(quiet=False):
    """An auction whose end time has passed is decided: last-minute bids are placed, the best maximum wins."""
    t = now()
    for it in S["items"].values():
        if it.get("final") is not None or t < it["end_ts"]:
            continue
        for o in orders_of(it):
            if not o["placed"] and o["maxbid"] >= mintobid(it):
                o.update(placed=True, ts=it["end_ts"])
                it["bids"] += 1
                blog(o, "4", it["end_ts"])
        w, price = top(it), (it["buynow"] if it.get("buynow_by") else cur(it))
        it["final"] = price
        for o in orders_of(it):
            if o is w:
                o.update(status=21, wonprice=price, wontime=it["end_ts"])
                it["left"] = max(0, it["left"] - o["qty"])
                blog(o, "12", it["end_ts"])
                if not quiet:
                    notify(o["mid"], 3, it["id"], "恭喜得标", "您已得标「%s」，得标价 %d 日元，请建立出货单。" % (it["title"], price), it["end_ts"])
            else:
                o["status"] = 71
                blog(o, "13", it["end_ts"])
                if not quiet:
                    notify(o["mid"], 2, it["id"], "未得标", "很遗憾，「%s」未能得标。" % it["title"], it["end_ts"])


def ostatus(o):
    if o.get("status"):
        return o["status"]
    it = S["items"][o["item"]]
    return 1 if not o["placed"] else 2 if top(it) is o else 3


def item_or_fail(iid):
    it = S["items"].get(str(iid or "").strip())
    if not it:
        raise Fail("商品不存在")
    return it


def catnames(cid, prefix="yahoocategory_"):
    c = S["cats"].get(cid, {})
    return {prefix + "name": c.get("name", ""), prefix + "nameenus": c.get("nameenus", ""),
            prefix + "namezhtw": c.get("namezhtw", ""), prefix + "namezhcn": c.get("namezhcn", "")}


def item_data(it, mid):
    """One catalogue row (YahooProduct.Item / AuctionRelatedData)."""
    c, s = cur(it), S["sellers"].get(it["seller"], {})
    return {"AuctionID": it["id"], "Title": it["title"],
            "Seller": {"Id": it["seller"], "ItemListUrl": url("page/seller/" + it["seller"]), "RatingUrl": url("page/rating/" + it["seller"])},
            "ItemUrl": url("page/auction/" + it["id"]), "AuctionItemUrl": url("page/auction/" + it["id"]),
            "Image": img(it), "OriginalImageNum": it["imgs"], "CurrentPrice": str(c), "Bids": it["bids"],
            "EndTime": iso(it["end_ts"], JST), "EndTimeLocal": iso(it["end_ts"]), "endtime": int(it["end_ts"]),
            "BidOrBuy": str(it["buynow"]), "IsReserved": "false", "CharityOption": {"Proportion": "0"}, "Affiliate": {"Rate": "1"},
            "Option": {"StoreIcon": url("img/icon/store.png") if s.get("store") else "", "BuynowIcon": url("img/icon/buynow.png") if it["buynow"] else "",
                       "EasyPaymentIcon": "", "NewIcon": url("img/icon/new.png") if isnew(it) else "", "FeaturedIcon": "", "NewItemIcon": "",
                       "IsBold": "false", "IsBackGroundColor": "false", "IsOffer": "true" if it["offer"] else "false", "IsCharity": "false"},
            "IsAdult": "false", "BImage": img(it), "in_wishlist": wished(mid, it["id"]), "CurrentPriceLocal": cny(c),
            "BidOrBuyLocal": cny(it["buynow"]), "mintobid": mintobid(it), "OptionText": icontext(it)}


def isnew(it):
    return now() - it["start_ts"] < 86400


def search(p, mid):
    """Runs a catalogue search. p: q, cid, store, item_status, aucminprice, aucmaxprice, aucmin_bidorbuy_price,
    aucmax_bidorbuy_price, buynow, offer, new, seller, sort (end|bids|cbids|bidorbuy), order (a|d). Live items only."""
    words = [w.lower() for w in g(p, "q").split()]
    cid, st, cond = g(p, "cid"), g(p, "store"), g(p, "item_status")
    lo, hi, blo, bhi = (num(g(p, k), 0) for k in ("aucminprice", "aucmaxprice", "aucmin_bidorbuy_price", "aucmax_bidorbuy_price"))
    out = []
    for it in S["items"].values():
        c = cur(it)
        if ended(it) or any(w not in it["title"].lower() for w in words):
            continue
        if cid not in ("", "0") and cid not in chain(it["cid"]):
            continue
        if (st == "1" and not store(it)) or (st == "0" and store(it)):
            continue
        if (cond == "1" and it["cond"] != "new") or (cond == "2" and it["cond"] != "used"):
            continue
        if (lo and c < lo) or (hi and c > hi) or (blo and it["buynow"] < blo) or (bhi and (not it["buynow"] or it["buynow"] > bhi)):
            continue
        if (g(p, "buynow") == "1" and not it["buynow"]) or (g(p, "offer") == "1" and not it["offer"]) or (g(p, "new") == "1" and not isnew(it)):
            continue
        if g(p, "seller") and it["seller"] != g(p, "seller"):
            continue
        out.append(it)
    key = {"end": lambda i: i["end_ts"], "cbids": cur, "bidorbuy": lambda i: i["buynow"]}.get(g(p, "sort", "bids"), lambda i: i["bids"])
    out.sort(key=lambda i: (key(i), i["id"]), reverse=g(p, "order", "d") != "a")
    return out


def product_page(p, mid):
    rows = search(p, mid)
    page = max(1, num(g(p, "page"), 1))
    part, paging = pager(rows, page, PAGE)
    cid = g(p, "cid")
    ids = chain(cid) if cid not in ("", "0") else []
    return {"Item": [item_data(i, mid) for i in part], "total": len(rows), "return_number": len(part),
            "return_position": (page - 1) * PAGE + 1 if part else 0,
            "category_path": " > ".join(S["cats"][c]["name"] for c in ids), "category_idpath": ",".join(ids)}, paging


def cat_node(cid, deep):
    c, kids = S["cats"][cid], sorted((x for x in S["cats"].values() if x["pid"] == cid), key=lambda x: x["order"])
    d = {"yahoocategory_categorypid": num(c["pid"], 0), "yahoocategory_categoryid": cid,
         "yahoocategory_depth": len(chain(cid)) - 1, "yahoocategory_order": c["order"],
         "yahoocategory_isleaf": "0" if kids else "1", "yahoocategory_isadult": "0", "yahoocategory_isleaftolink": "0",
         "yahoocategory_pidpath": ",".join(chain(cid)), "child_number": len(kids), "child": []}
    d.update(catnames(cid))
    if deep > 0:
        d["child"] = [cat_node(k["id"], deep - 1) for k in kids]
    return d


# ---------------------------------------------------------------- members
def new_member(**kw):
    m = dict(id="", email="", username="", mobile="", countryid="9", name="", sex="", birthday="", messengertype="", qq="",
             pw1="", pw2="", pw3="", level=0, special="0", balance=0.0, reward=0.0, deposit=0.0, deposit_sp=0.0, debt=0.0,
             phoneauth=0, phoneauthdate=0, created=now(), gid="", zip="", province="", city="", area="", address="",
             pnsetting=31, devices=[], code="", code_ts=0, emailauth=1)
    m.update(kw)
    return m


def level_opt(kind, lid):
    for o in S["deposit"][kind]["option"]:
        if o["id"] == str(lid):
            return o
    return None


def maxbid_of(m):
    return (level_opt("general", m["level"]) or {}).get("maxbid", 30000)


def common(m):
    return {"member_level": m["level"], "member_emailisauth": m["emailauth"], "member_mphoneisauth": m["phoneauth"],
            "member_accountdebt": money(m["debt"]), "member_accountbalance": money(m["balance"]), "member_accountrefund": "0.00",
            "member_accountrefund_checkout": "0.00", "member_depositbalance": money(m["deposit"]),
            "member_depositnum": 1 if m["deposit"] + m["deposit_sp"] > 0 else 0, "member_rewardbalance": money(m["reward"]),
            "member_rewardexpired": 0, "member_bonusbalance": "0.00",
            "member_bidnum": sum(1 for o in S["orders"].values() if o["mid"] == m["id"] and not o.get("status")),
            "member_maxbidprice": maxbid_of(m), "member_redeemed": 0, "member_upgraded": 1 if m["level"] else 0,
            "member_createdate": utc(m["created"])}


def member_detail(m):
    d = common(m)
    d.update({"member_id": m["id"], "member_status": "1", "member_specialseller": m["special"],
              "orderinfo_specialcount": "0", "member_name": m["name"], "member_sexual": m["sex"], "member_birthday": m["birthday"],
              "member_username": m["username"], "member_email": m["email"], "member_passwd": m["pw1"], "member_passwd2": m["pw2"],
              "member_passwd3": m["pw3"], "member_profilegid": m["gid"], "member_profilezipcode": m["zip"],
              "member_cityname": m["city"], "member_provincename": m["province"], "member_areaname": m["area"],
              "member_profileaddress": m["address"], "member_countryid": m["countryid"], "member_mphone": m["mobile"],
              "member_mphoneauthdate": utc(m["phoneauthdate"]), "member_mphonecontacted": "0", "member_accountcharge": "0.00",
              "member_accountreimburse": "0.00", "member_messengertype": m["messengertype"], "member_qq": m["qq"]})
    return d


# ---------------------------------------------------------------- my auctions
def arow(it, o=None, mid=""):
    """One MyAuctionData row, from a member's bid (o) or from an item alone (wish list)."""
    c, q = cur(it), (o["qty"] if o else 1)
    st = ostatus(o) if o else 0
    sh = S["ships"].get(o.get("ship")) if o else None
    won = st in (21, 22)
    t = top(it)
    r = {"aucorder_id": o["id"] if o else "", "aucorder_mid": mid, "aucorder_itemid": it["id"],
         "aucorder_bidtype": o["bidtype"] if o else "", "aucorder_maxbid": str(o["maxbid"]) if o else "",
         "aucorder_availablequantity": str(it["left"]), "aucorder_quantity": str(q), "aucorder_ansplan": "", "aucorder_ansid": "",
         "aucorder_accid": "", "aucorder_biddenmaxbid": "", "aucorder_biddenansplan": "", "aucorder_itemendtime": utc(it["end_ts"]),
         "aucorder_biddenansid": "", "aucorder_biddenaccid": "", "aucorder_placebidtime": int(o["ts"]) if o else 0,
         "aucorder_categorypath": " > ".join(S["cats"][x]["name"] for x in chain(it["cid"])),
         "aucorder_categoryidpath": ",".join(chain(it["cid"])), "aucorder_title": it["title"], "aucorder_img": img(it),
         "aucorder_bidorbuy": str(it["buynow"]), "aucorder_bids": str(it["bids"]), "aucorder_sellerid": it["seller"],
         "aucorder_endtime": int(it["end_ts"]), "aucorder_highbidderid": (t["mid"] if t else ("others" if it["bids"] else "")),
         "aucorder_searchp": "", "aucorder_isopened": 1, "aucorder_isstore": store(it), "aucorder_autoext": 0,
         "aucorder_itemcondition": it["cond"], "aucorder_currentprice": str(c), "aucorder_refreshtime": utc(now()),
         "aucorder_wontime": utc(o["wontime"]) if won else None, "aucorder_wontimeLocal": loc(o["wontime"]) if won else "",
         "aucorder_biddenrst": "", "aucorder_rebidprice": "", "aucorder_exchangerate": str(rate()), "aucorder_memo": "",
         "aucorder_status": st, "aucorder_createuser": mid, "aucorder_createdate": utc(o["created"]) if o else "",
         "aucorder_updated": "", "aucorder_updateuser": mid, "aucorder_updatedate": utc(o["ts"]) if o else "",
         "aucorder_platform": "Yahoo", "aucorder_platform_id": "P0001", "aucorder_currency": "JPY",
         "total": c * q, "imgs": imgs(it), "endtime": utc(it["end_ts"]), "EndTimeLocal": iso(it["end_ts"]),
         "EndTimeLocalYmd": utc(it["end_ts"]), "aucorder_currentpriceLocal": cny(c), "aucorder_bidorbuyLocal": cny(it["buynow"]),
         "aucorder_maxbidRMB": cny(o["maxbid"]) if o else "", "aucorder_maxbidLocal": cny(o["maxbid"]) if o else "",
         "wonprice": str(o["wonprice"]) if won else None, "wonpriceLocal": cny(o["wonprice"]) if won else "",
         "appstatusText": (SHIP_TEXT[sh["status"]] if sh else BID_TEXT.get(st, "")) if o else ("已结束" if ended(it) else "竞标中"),
         "status_css": "", "aucshiporder_id": sh["id"] if sh else "", "aucshiporder_packingid": sh["packingid"] if sh else "",
         "aucshiporder_status": str(sh["status"]) if sh else "", "in_wishlist": wished(mid, it["id"])}
    return r


def my_orders(mid, typ):
    rows = []
    for o in S["orders"].values():
        if o["mid"] != mid:
            continue
        st, sh = ostatus(o), S["ships"].get(o.get("ship"))
        if (typ == 2 and st in (1, 2, 3)) or (typ == 1 and st == 1) or (typ in (4, 71) and st == 71) or \
                (typ == 3 and st in (21, 22) and (not sh or sh["status"] < 6)):
            rows.append(arow(S["items"][o["item"]], o, mid))
    if typ == 10:
        rows = [dict(arow(S["items"][i], None, mid), aucorder_createdate=utc(t)) for i, t in S["wish"].get(mid, {}).items() if i in S["items"]]
    return rows


# ---------------------------------------------------------------- ship orders
def services_of(sh):
    return [s for s in S["seed"]["service_types"] if s["servicetype_id"] in sh["services"]]


def step1_jpy(o, sh):
    """First payment (JPY), as the ship-order forms quote it: the chosen services come with the second payment."""
    return o["wonprice"] + S["seed"]["domestic_express"]


def ship_fee(typ, weight):
    for t in S["seed"]["ship_types"]:
        if t["shiptype"] == typ:
            return t["base"] + t["per_kg"] * max(1, math.ceil(weight))
    return None


def pkg_total(p):
    return (p.get("shipfee") or 0) + p.get("localshipfee", 0) + p["packfee"] + p.get("insurance_fee", 0) + p.get("enhancefee", 0)


def oocid_ships(oocid, mid):
    return [s for s in S["ships"].values() if s["oocid"] == oocid and s["mid"] == mid and oocid]


def service_status(sh):
    done = "1" if sh["status"] >= 6 else "0"
    # "img" only once there are pictures: the app makes a row with "img" open the picture pager.
    return [dict({"shiporderid": sh["id"], "serviceid": s["servicetype_id"], "note": "", "servicetype_name": s["servicetype_name"],
                  "servicetype_wms_id": s["servicetype_wms_id"], "s_status": done, "apptext": "已完成" if done == "1" else "处理中"},
                 **({"img": {"pics": json.dumps([url("img/service/%s-%s.png" % (sh["id"], s["servicetype_id"]))])}} if done == "1" else {}))
            for s in services_of(sh)]


def addr_row(a):
    return {k: v for k, v in a.items() if k.startswith("address_")}


def pkg_row(p):
    a = S["addresses"].get(p.get("address") or "")
    ships = [S["ships"][x] for x in p["ships"] if x in S["ships"]]
    won = sum(S["orders"][s["order"]]["wonprice"] for s in ships)
    tot = pkg_total(p)
    ostext = S["seed"]["oversea_text"].get(ships[0]["oversea"], "") if ships else ""
    info = []
    for s in ships:
        o = S["orders"][s["order"]]
        it = S["items"][o["item"]]
        info.append({"aucshippackageinfo_id": p["id"] + "-" + s["id"], "aucshippackageinfo_aucshippackagepackageid": p["id"],
                     "aucshippackageinfo_shiporderid": s["id"], "aucshippackageinfo_itemid": it["id"],
                     "aucshippackageinfo_title": it["title"], "aucshippackageinfo_img": img(it),
                     "aucshippackageinfo_price": str(o["wonprice"]), "aucshippackageinfo_quantity": str(o["qty"]),
                     "aucshippackageinfo_customs": str(p.get("infocustoms", {}).get(p["id"] + "-" + s["id"], "")),
                     "aucshippackageinfo_createdate": utc(s["created"])})
    return {"aucshippackage_packageid": p["id"], "aucshippackage_aucshiporderoocid": p["oocid"],
            "aucshippackage_volume": p["volume"], "volumn": p["volume"], "aucshippackage_weight": "%.2f" % p["weight"],
            "totalweight": "%.2f" % p["weight"], "aucshippackage_shipmentno": p.get("shipmentno") or None,
            "aucshippackage_shipmenttime": utc(p.get("shipmenttime", 0)), "aucshippackage_shipid": p.get("shiptype", ""),
            "aucshippackage_transportlocal": p.get("localshiptype", ""), "aucshippackage_transportlocalText": p.get("localshiptype", ""),
            "aucshippackage_addressid": addr_row(a) if a else None, "aucshippackage_isinsurance": p.get("isinsurance", 0),
            "aucshippackage_hopeshipdate": p.get("hopeshipdate", ""), "aucshippackage_customs": p.get("customs", 0),
            "aucshippackage_insurance": p.get("insurance_fee", 0), "aucshippackage_alcoholenhancefee": 0,
            "aucshippackage_enhancefee": p.get("enhancefee", 0), "aucshippackage_overseatransportfee": p.get("shipfee") or 0,
            "aucshippackage_packfee": p["packfee"], "aucshippackage_localshipfee": p.get("localshipfee", 0),
            "aucshippackage_overseatransport": p.get("shiptype", ""),
            "aucshippackage_transportoverseaText": shipname(p.get("shiptype")), "transportoverseaTextApp": ostext,
            "transportoverseaUrl": url("page/tracking/" + p["shipmentno"]) if p.get("shipmentno") else "",
            "aucshippackage_wonprice": str(won), "totalpackagefee": tot, "totalpackagefee_currency": "JPY",
            "packsubtotal": str(tot), "packagefeetotal": str(tot), "shipsubtotal": str(p.get("shipfee") or 0),
            "shipsubtotal_currency": "JPY", "otherfeeinfo": {"aucshiporder_overweightfee": 0, "aucshiporder_alcoholstrengthenfee": 0,
                                                             "aucshiporder_spservicefee": 0, "aucshiporder_platform_id": "P0001"},
            "info": info}


def shipname(typ):
    return next((t["shiptypename"] for t in S["seed"]["ship_types"] if t["shiptype"] == typ), "")


def packages_of(ships):
    ids = {s["oocid"] for s in ships if s["oocid"]}
    return [p for p in S["packages"].values() if p["oocid"] in ids]


def srow(o, sh=None):
    """One ship-order row: every key the ship-order lists and detail screens read."""
    it = S["items"][o["item"]]
    sh = sh or {"id": "", "packingid": "", "receiveid": "", "oocid": "", "status": 0, "services": [], "reward": 0, "paydelay": 0,
                "weight": 0.0, "enhance": "0", "oversea": "", "mmsmemo": "", "memo": "", "created": 0, "receivetime": 0,
                "informtime": 0, "secconfirmtime": 0, "shiptime": 0, "updated": 0, "storagefee": 0, "paid1": False}
    pk = [p for p in packages_of([sh])] if sh["oocid"] else []
    peers = oocid_ships(sh["oocid"], o["mid"]) if sh["oocid"] else [sh]
    svc = services_of(sh)
    sfee = sum(num(s["servicetype_price"]) for s in svc)
    exp = S["seed"]["domestic_express"]
    total = step1_jpy(o, sh)
    st = sh["status"]
    r = {"aucshiporder_id": sh["id"], "aucshiporder_aucorderid": o["id"], "aucshiporder_packingid": sh["packingid"],
         "aucshiporder_exleadid": "", "aucshiporder_receiveid": sh["receiveid"], "aucshiporder_oocid": sh["oocid"],
         "aucshiporder_exchangerate": str(rate()), "aucshiporder_wonprice": str(o["wonprice"]),
         "aucshiporder_wonpriceLocal": cny(o["wonprice"]), "aucshiporder_expresschargejp": exp, "aucshiporder_taxjp": 0,
         "aucshiporder_remittancechargejp": 0, "aucshiporder_otherchargejp": 0, "aucshiporder_expresschargeoversea": "0",
         "aucshiporder_servicefee": str(sfee), "aucshiporder_storagefee": sh["storagefee"],
         "aucshiporder_paid": "1" if sh["paid1"] else "0", "aucshiporder_reward": str(sh["reward"]),
         "aucshiporder_paydelay": sh["paydelay"], "aucshiporder_servicetype": ",".join(sh["services"]),
         "aucshiporder_transport_name": shipname(pk[0].get("shiptype")) if pk else "",
         "aucshiporder_transport_url": pkg_row(pk[0])["transportoverseaUrl"] if pk else "",
         "aucshiporder_transportnumber": pk[0].get("shipmentno", "") if pk else "", "aucshiporder_receivertransportjp": "",
         "aucshiporder_receivertransportoversea": sh["oversea"], "aucshiporder_receivertransportlocal": "",
         "aucshiporder_receivetime": utc(sh["receivetime"]), "aucshiporder_receivetimeLocal": utc(sh["receivetime"]),
         "aucshiporder_informtime": utc(sh["informtime"]), "aucshiporder_secconfirmtime": utc(sh["secconfirmtime"]),
         "aucshiporder_shiptime": utc(sh["shiptime"]), "aucshiporder_enhancecharge": "%.2f" % num(sh["enhance"]),
         "aucshiporder_alcoholstrengthenfee": 0, "aucshiporder_overweightfee": 0, "aucshiporder_spservicefee": 0,
         "aucshiporder_balancelocal": "0.00", "aucshiporder_packagequantity": str(len(pk)), "aucshiporder_weight": "%.2f" % sh["weight"],
         "aucshiporder_attr": "", "aucshiporder_itemmemo": "", "aucshiporder_mmsmemo": sh["mmsmemo"], "aucshiporder_memo": sh["memo"],
         "aucshiporder_status": str(st) if st else "", "aucshiporder_createuser": o["mid"], "aucshiporder_createdate": utc(sh["created"]),
         "aucshiporder_updated": "", "aucshiporder_updateuser": o["mid"], "aucshiporder_updatedate": utc(sh["updated"]),
         "aucshiporder_platform": "Yahoo", "aucshiporder_platform_id": "P0001", "aucshiporder_currency": "JPY",
         "aucshiporder_title": it["title"], "aucshiporder_item_id": it["id"],
         "aucorder_id": o["id"], "aucorder_itemid": it["id"], "aucorder_title": it["title"], "aucorder_img": img(it),
         "aucorder_quantity": str(o["qty"]), "aucorder_endtime": utc(it["end_ts"]), "aucorder_sellerid": it["seller"],
         "aucorder_wontime": utc(o["wontime"]), "aucorder_wontimeLocal": loc(o["wontime"]),
         "total": str(total), "imgs": imgs(it), "shipstatusText": SHIP_TEXT.get(st, "未建立出货单"), "shipstatusText2": SHIP_TEXT.get(st, ""),
         "shipstatusText3": SHIP_TEXT.get(st, ""), "transportoverseaText": S["seed"]["oversea_text"].get(sh["oversea"], ""),
         "status_css": "", "appstatusText": SHIP_TEXT.get(st, "已得标"),
         "aucshippackage_shipid": pk[0].get("shiptype", "") if pk else "",
         "aucshippackage_transportlocal": pk[0].get("localshiptype", "") if pk else "",
         "aucshippackage_shipmentno": pk[0].get("shipmentno", "") if pk else "",
         "aucshippackage_shipmenttime": utc(pk[0].get("shipmenttime", 0)) if pk else "",
         "packagecnt": str(len(pk)), "ptotal": str(len(peers)),
         "sumweight": "%.2f" % sum(x["weight"] for x in peers), "psubtotal": str(total), "list_subtotal": str(total),
         "storageFine": "0", "delayDaysOfInform": "0", "aucshiporder_updatedateLocal": loc(sh["updated"]),
         "aucshippackage_shipmenttimeLocal": loc(pk[0].get("shipmenttime", 0)) if pk else "", "is_customerposint": "1" if sh.get("point") else "0",
         "servicetype_status": {"detail": service_status(sh)},
         "servicelist": [{"servicetype_name": s["servicetype_name"], "total_price": num(s["servicetype_price"])} for s in svc]}
    if pk:
        r["package"] = [pkg_row(p) for p in pk]
    return r


def ship_detail(m, pairs):
    """GetMyShipOrder data for [(aucorder, ship or None)]."""
    ships = [sh for _, sh in pairs if sh]
    pk = packages_of(ships)
    s1 = sum(step1_jpy(o, sh) for o, sh in pairs)
    reward = sum(sh["reward"] for sh in ships)
    s2 = step2_jpy(pairs, pk)
    local = round(s2 * rate(), 2)
    return {"list": [srow(o, sh) for o, sh in pairs], "package": [pkg_row(p) for p in pk], "common": common(m),
            "step1Total": str(s1), "step1Reward": money(reward), "step1shouldpay": money(max(0.0, s1 * rate() - reward)),
            "step2Total": str(s2), "step2Exrate": rate(), "step2TotalLocal": money(local),
            "fsshouldpay": money(local), "fsshouldpayLocal": money(local), "shouldpaytotal": money(local),
            "ptotal": str(s1), "WeightTotal": "%.2f" % sum(p["weight"] for p in pk),
            "totalpackagefee_originalLocal": cny(sum(pkg_total(p) for p in pk)),
            "totalshipfeeLocal": cny(sum(p.get("shipfee") or 0 for p in pk)),
            "servicetype": S["seed"]["service_types"], "servicetype_status": [x for sh in ships for x in service_status(sh)],
            "fine": {"totalStorageFine": "0", "delayDaysOfStep2Pay": "0"}, "platform": {"id": "P0001"}}


def step2_jpy(pairs, pk):
    """Second payment (JPY): package fees + storage fees + the chosen services + any first payment that was delayed."""
    ships = [sh for _, sh in pairs if sh]
    return sum(pkg_total(p) for p in pk) + sum(sh["storagefee"] + sum(num(s["servicetype_price"]) for s in services_of(sh)) for sh in ships) + \
        sum(step1_jpy(o, sh) for o, sh in pairs if sh and not sh["paid1"])


def my_ship(m, sid):
    sh = S["ships"].get(str(sid))
    if not sh or sh["mid"] != m["id"]:
        raise Fail("出货单不存在")
    return sh


def won_order(m, oid):
    o = S["orders"].get(str(oid)) or next((x for x in S["orders"].values() if x["mid"] == m["id"] and x["item"] == str(oid)), None)
    if not o or o["mid"] != m["id"] or o.get("status") not in (21, 22):
        raise Fail("得标记录不存在")
    return o


def move(sh, status, field=None):
    sh["status"] = status
    sh["updated"] = now()
    if field:
        sh[field] = now()
    o = S["orders"][sh["order"]]
    notify(sh["mid"], 4 if status < 10 else 5, o["item"], "出货单状态更新",
           "出货单 %s：%s" % (sh["packingid"], SHIP_TEXT[status]))


# ================================================================ endpoints: app config, home
@api("AppConfig/get/production", "AppConfig/get/development", "AppConfig/get/testing")
def app_config(b):
    d = dict(S["cfg"])
    d["SDGB_2_top_banner"] = json.dumps(d.get("banner", []), ensure_ascii=False)
    return ok(d)


@api("v1/app/deposit_list")
def deposit_list(b):
    d = S["deposit"]["special" if g(b, "type") == "special" else "general"]
    return ok({"option": [{k: o[k] for k in ("id", "value", "description")} for o in d["option"]], "description_url": d["description_url"]})


def view_rows(mid):
    out = []
    for v in sorted(S["views"].get(mid, []), key=lambda v: -v["ts"]):
        it = S["items"].get(v["item"])
        end = it["end_ts"] if it else v["ts"]
        out.append((v, it, end))
    return out


@api("v1/home/webpage")
def home(b):
    m = member(b, False)
    mid = m["id"] if m else ""
    views, paging = pager(view_rows(mid), g(b, "viewlog_page", 1), g(b, "viewlog_count", 20))
    vl = []
    for v, it, end in views:
        d = {"viewlog_productid": v["item"], "viewlog_productname": it["title"] if it else v["title"],
             "viewlog_productimage": img(it) if it else v["img"], "viewlog_categoryid": it["cid"] if it else v["cid"],
             "viewlog_endtime": utc(end), "in_wishlist": wished(mid, v["item"])}
        d.update(ymdhms(end))
        vl.append(d)
    notes = sorted(S["notices"], key=lambda n: -n["ts"])[:max(1, num(g(b, "notice_count", 5), 5))]
    pop = sorted((i for i in S["items"].values() if not ended(i)), key=lambda i: (-i["bids"], i["id"]))[:10]
    popular = []
    for it in pop:
        d = {"AuctionID": it["id"], "Title": it["title"], "Image": img(it), "EndTime": iso(it["end_ts"], JST),
             "EndTimeLocal": iso(it["end_ts"]), "in_wishlist": wished(mid, it["id"]), "CurrentPrice": cur(it),
             "CurrentPriceLocal": cny(cur(it))}
        d.update(ymdhms(it["end_ts"]))
        popular.append(d)
    return ok({"viewlog_result": vl, "category_result": [r for r in cc_rows(mid) if r["customcategory_selected"]],
               "notice_result": [{"notice_id": n["id"], "notice_createdate": utc(n["ts"]), "notice_title": n["title"],
                                  "notice_content": n["content"], "notice_md": ""} for n in notes],
               "exchange_rate": [{"exchangerate_country": k, "exchangerate_rate": str(v)} for k, v in S["rate"].items()],
               "popular_item": popular}, paging)


@api("v2/app/index")
def app_index(b):
    m = member(b, False)
    mid = m["id"] if m else ""
    cats = [r for r in cc_rows(mid) if r["customcategory_selected"]]
    prods = []
    for r in cats:
        p = dict(searchcon_params(S["searchcons"].get(r["customcategory_scid"]))) if r["customcategory_scid"] else {"cid": r["customcategory_cid"]}
        prods.append([{"item_id": i["id"], "title": i["title"], "images": img(i), "in_wishlist": wished(mid, i["id"]),
                       "current_price": str(cur(i)), "current_priceLocal": cny(cur(i))} for i in search(p, mid)[:10]])
    recent = []
    for v, it, end in view_rows(mid):
        if not it:
            continue
        d = {"mId": mid, "prodId": it["id"], "prodName": it["title"], "prodImage": img(it), "categoryId": it["cid"],
             "aucEndTime": utc(end), "aucCurrentPrice": str(cur(it)), "platformId": "P0001", "bidCount": str(it["bids"]),
             "platfrom_currency": "JPY", "platformAucPrice": cny(cur(it)), "EndTimeLocal": iso(end), "isFavorite": wished(mid, it["id"])}
        d.update({k: str(x) for k, x in ymdhms(end).items()})
        recent.append(d)
    banners = [{"title": "活动 %d" % (i + 1), "image": x["image_url"], "url": x["link_url"], "platformId": "P0001", "itemId": ""}
               for i, x in enumerate(S["cfg"].get("banner", []))]
    return ok({"exchangeRate": {k: str(v) for k, v in S["rate"].items()}, "viewLogs": banners, "recentReviewLog": recent,
               "customCategory": [dict(r, platform_id="P0001") for r in cats], "customCategoryProducts": prods})


@api("v1/notice/GetNotice")
def get_notice(b):
    cond = b.get("notice_condition") if isinstance(b.get("notice_condition"), dict) else {}
    month = re.findall(r"\d+", g(cond, "notice_createdate"))
    typ = g(cond, "notice_type")
    rows = []
    for n in sorted(S["notices"], key=lambda n: (-n["top"], -n["ts"])):
        t = datetime.fromtimestamp(n["ts"], CST)
        if len(month) >= 2 and (int(month[0]), int(month[1])) != (t.year, t.month):
            continue
        if typ and typ != n["type"]:
            continue
        rows.append({"notice_id": n["id"], "notice_createdate": utc(n["ts"]), "notice_title": n["title"],
                     "notice_content": n["content"], "notice_type": n["type"], "notice_top": n["top"]})
    part, paging = pager(rows, g(b, "notice_page", 1), g(b, "notice_count", 0))
    return ok(part, paging)


# ================================================================ members, devices, notifications
@api("v1/member/create")
def member_create(b):
    email, user = g(b, "member_email"), g(b, "member_username")
    if not email or not user or not g(b, "member_password"):
        raise Fail("请填写邮箱、账号与密码")
    if not re.match(r"[^@\s]+@[^@\s]+\.[^@\s]+$", email):
        raise Fail("邮箱格式不正确")
    for m in S["members"].values():
        if m["email"].lower() == email.lower():
            raise Fail("该邮箱已被注册")
        if m["username"].lower() == user.lower():
            raise Fail("该账号已被使用")
        if g(b, "phone") and m["mobile"] == g(b, "phone"):
            raise Fail("该手机号码已被注册")
    m = new_member(id=nid(), email=email, username=user, mobile=g(b, "phone"), name=g(b, "name"),
                   messengertype=g(b, "messenger_type"), qq=g(b, "instant_messager"), pw1=g(b, "member_password"),
                   pw2=g(b, "member_password2"), pw3=g(b, "member_password3"))
    S["members"][m["id"]] = m
    return ok({"id": m["id"]})


@api("v1/member/login")
def member_login(b):
    who, pw, pwb = g(b, "member_email"), g(b, "member_password"), g(b, "member_password_base64")
    for m in S["members"].values():
        if (who.lower() == m["email"].lower() and pw == m["pw1"]) or (m["mobile"] and who == m["mobile"] and pw == m["pw2"]) or \
                (who.lower() == m["username"].lower() and pwb == m["pw3"]):
            if g(b, "device_id"):
                m["devices"] = sorted(set(m["devices"]) | {g(b, "device_id")})
            return ok([{"member_id": m["id"], "member_name": m["name"], "member_username": m["username"],
                        "member_email": m["email"], "encrypt_password": pw, "encrypt_password_base64": pwb}])
    raise Fail("账号或密码错误")


@api("v1/Member/get")
def member_get(b):
    return ok(member_detail(member(b)))


@api("v2/Member/UpdateMemberDetail")
def member_update(b):
    """Keys as Member/get returns them (member_name, member_sexual, member_birthday, member_messengertype, member_qq,
    member_profilegid, member_provincename, member_cityname, member_areaname, member_profileaddress, member_profilezipcode)."""
    m = member(b)
    keys = {"member_name": "name", "member_sexual": "sex", "member_birthday": "birthday", "member_messengertype": "messengertype",
            "member_qq": "qq", "member_profilegid": "gid", "member_provincename": "province", "member_cityname": "city",
            "member_areaname": "area", "member_profileaddress": "address", "member_profilezipcode": "zip"}
    if "member_name" in b and not g(b, "member_name"):
        raise Fail("姓名不能为空")
    for k, f in keys.items():
        if k in b:
            m[f] = g(b, k)
    return ok(member_detail(m))


@api("v1/MemberLevel/update")
def member_level(b, special=False):
    """Level change moves the difference of the option's deposit (CNY) between balance and deposit."""
    m = member(b)
    kind = "special" if special else "general"
    opt = level_opt(kind, g(b, "level_id"))
    if not opt:
        raise Fail("会员等级不存在")
    field = "deposit_sp" if special else "deposit"
    diff = round(num(opt["value"]) - m[field], 2)
    if diff:
        ledger(m, -diff, ("特殊卖家保证金" if special else "会员保证金") + ("缴纳" if diff > 0 else "退还"))
        m[field] += diff
    if special:
        m["special"] = opt["id"]
    else:
        m["level"] = num(opt["id"])
    return ok()


@api("v1/Member/UpgradeSpecialUser")
def member_special(b):
    return member_level(b, True)


@api("v2/Member/EditMphoneV2")
def edit_phone(b):
    m = member(b)
    phone, country = g(b, "member_mphone"), g(b, "member_countryid") or m["countryid"]
    if not re.match(r"\d{6,15}$", phone):
        raise Fail("手机号码格式不正确")
    if g(b, "member_passwordold") and g(b, "member_passwordold") != m["pw2"]:
        raise Fail("密码错误")
    if any(x["mobile"] == phone and x is not m for x in S["members"].values()):
        raise Fail("该手机号码已被使用")
    if phone != m["mobile"] or country != m["countryid"]:
        m.update(mobile=phone, countryid=country, phoneauth=0, phoneauthdate=0)
        if g(b, "member_password2"):
            m["pw2"] = g(b, "member_password2")
    m["code"], m["code_ts"] = "%06d" % (int.from_bytes(os.urandom(4), "big") % 1000000), now()
    return ok({"sms_result": {"send_result": 1, "mobile": phone, "expire_minutes": 10}})


@api("v2/Member/CheckPhoneAuthCode")
def check_code(b):
    m = member(b)
    if not m["code"] or now() - m["code_ts"] > 600:
        raise Fail("验证码已失效，请重新获取")
    if g(b, "auth_code") != m["code"]:
        raise Fail("验证码错误")
    m.update(phoneauth=1, phoneauthdate=now(), code="")
    return ok()


@api("v1/Member/create_device_data")
def device_create(b):
    m = member(b)
    if not g(b, "device_id"):
        raise Fail("缺少设备号")
    m["devices"] = sorted(set(m["devices"]) | {g(b, "device_id")})
    return ok()


@api("v1/Member/delete_device_data")
def device_delete(b):
    m = member(b)
    m["devices"] = [d for d in m["devices"] if d != g(b, "device_id")]
    return ok()


@api("v1/PushNotification/getsettings")
def pn_get(b):
    m = member(b)
    return ok({"pnsetting_memberid": m["id"], "pnsetting_status": m["pnsetting"]})


@api("v1/PushNotification/UpdateSettings")
def pn_set(b):
    m = member(b)
    v = num(g(b, "pnsetting_status"), -1)
    if not 0 <= v <= 255:
        raise Fail("设置值无效")
    m["pnsetting"] = v
    return ok({"pnsetting_memberid": m["id"], "pnsetting_status": v})


@api("v1/PushNotification/GetLog")
def pn_log(b):
    m = member(b)
    rows = []
    for n in sorted((n for n in S["logs"] if n["mid"] == m["id"]), key=lambda n: -n["ts"]):
        it = S["items"].get(n["item"])
        rows.append({"pnlog_id": n["id"], "pnlog_type": n["type"], "pnlog_itemid": n["item"], "pnlog_title": n["title"],
                     "pnlog_content": n["content"], "pnlog_createdate": utc(n["ts"]), "pnlog_image": img(it) if it else ""})
    part, paging = pager(rows, g(b, "page", 1), g(b, "count", 20))
    return ok(part, paging)


# ================================================================ catalogue
@api("v1/Ycategory/GetYCategory")
def get_category(b):
    cid = g(b, "id", "0") or "0"
    if cid not in S["cats"]:
        raise Fail("分类不存在")
    return ok(cat_node(cid, max(1, num(g(b, "deep"), 1))))


@api("v1/Yproduct/SearchYProduct", "v1/Yproduct/ListYProductByCid")
def search_products(b):
    m = member(b, False)
    data, paging = product_page(b, m["id"] if m else "")
    return ok(data, paging)


@api("v1/Yproduct/ListYProductBySeller")
def seller_products(b):
    m = member(b, False)
    s = S["sellers"].get(g(b, "seller"))
    if not s:
        raise Fail("卖家不存在")
    data, paging = product_page(b, m["id"] if m else "")
    data["seller"] = {"Id": s["id"], "ItemListUrl": url("page/seller/" + s["id"]), "AboutUrl": url("page/seller_about/" + s["id"]),
                      "RatingUrl": url("page/rating/" + s["id"]), "Rating": {"Point": s["point"], "IsSuspended": "false", "IsDeleted": "false"}}
    return ok(data, paging)


@api("v2/Yproduct/getItemByKeyword", "v2/Yproduct/SearchYProduct", "v2/Yproduct/ListYProductBySeller")
def keyword_items(b):
    """The Kotlin screens' search (also a seller's items): page, cid, q, seller, sort (currentPriceDesc|currentPriceAsc|listPriceDesc|listPriceAsc|
    bidCountDesc|bidCountAsc|endTimeLatest|endTimeSoonest), item_status (all|new|used), seller_type (all|store|personal),
    price_type (cur_price|once_price), price_min, price_max, buynow, offer, new."""
    m = member(b, False)
    mid = m["id"] if m else ""
    sort = g(b, "sort", "endTimeLatest").lower().replace("pirce", "price")
    p = {"q": g(b, "q"), "cid": g(b, "cid"), "seller": g(b, "seller"), "buynow": g(b, "buynow"), "offer": g(b, "offer"), "new": g(b, "new"),
         "item_status": {"new": "1", "used": "2"}.get(g(b, "item_status"), ""), "store": {"store": "1", "personal": "0"}.get(g(b, "seller_type"), ""),
         "sort": "cbids" if "currentprice" in sort else "bidorbuy" if "listprice" in sort else "bids" if "bidcount" in sort else "end",
         "order": "a" if sort.endswith("asc") or sort == "endtimesoonest" else "d"}
    pre = "aucm%s_bidorbuy_price" if g(b, "price_type") == "once_price" else "aucm%sprice"
    p[pre % "in"], p[pre % "ax"] = g(b, "price_min"), g(b, "price_max")
    rows = search(p, mid)
    page = max(1, num(g(b, "page"), 1))
    part, paging = pager(rows, page, PAGE)
    return ok({"list": [{"item_id": i["id"], "title": i["title"], "current_price": str(cur(i)), "current_priceLocal": cny(cur(i)),
                         "big_images": img(i), "images": img(i), "end_time": iso(i["end_ts"]), "bid_count": str(i["bids"]),
                         "icon_option": {"is_new": "1" if isnew(i) else "0"},
                         "bidorbuy": str(i["buynow"]), "in_wishlist": wished(mid, i["id"])} for i in part],
               "maxPage": str(paging["total_page"]), "total_count": str(len(rows)), "total": len(rows)}, paging)


@api("v1/Similarwords/search")
def similar(b):
    q = g(b, "q").lower()
    if not q:
        return ok([])
    words = list(S["seed"]["similar_words"])
    for it in S["items"].values():
        words += it["title"].split()
    out = []
    for w in words:
        if q in w.lower() and w not in out:
            out.append(w)
    return ok(out[:10])


@api("v1/auction/GetItem")
def get_item(b):
    m = member(b, False)
    mid = m["id"] if m else ""
    it = item_or_fail(g(b, "auctionID") or g(b, "auctionid"))
    s, c = S["sellers"].get(it["seller"], {}), cur(it)
    o = next((x for x in orders_of(it) if x["mid"] == mid), None)
    t = top(it)
    ids = chain(it["cid"])
    bidder = {"Id": (t["mid"] if t else "o***r"), "Rating": {"Point": "10"}}
    item = {"AuctionID": it["id"], "Title": it["title"], "CategoryID": it["cid"],
            "CategoryPath": " > ".join(S["cats"][x]["name"] for x in ids), "CategoryIdPath": ",".join(ids),
            "Seller": {"Id": it["seller"], "Rating": {"Point": s.get("point", "0"), "TotalGoodRating": s.get("good", "0"),
                                                      "TotalNormalRating": s.get("normal", "0"), "TotalBadRating": s.get("bad", "0"),
                                                      "IsSuspended": "false", "IsDeleted": "false"},
                       "ItemListURL": url("page/seller/" + it["seller"]), "RatingURL": url("page/rating/" + it["seller"]),
                       "ItemListUrl": url("page/seller/" + it["seller"]), "RatingUrl": url("page/rating/" + it["seller"])},
            "Img": {"Image%d" % i: img(it, i) for i in range(1, it["imgs"] + 1)},
            "Initprice": str(it["start"]), "CurrentPrice": str(c), "CurrentPriceLocal": cny(c), "Bidorbuy": str(it["buynow"]),
            "BidorbuyLocal": cny(it["buynow"]), "Bids": it["bids"], "mintobid": mintobid(it), "Quantity": str(it["qty"]),
            "AvailableQuantity": it["left"], "StartTime": iso(it["start_ts"], JST), "EndTime": iso(it["end_ts"], JST),
            "EndTimeLocal": iso(it["end_ts"]), "Location": s.get("location", ""),
            "ItemStatus": {"Condition": it["cond"], "Comment": "新品" if it["cond"] == "new" else "中古品"},
            "ItemReturnable": {"Allowed": bool(store(it)), "Comment": "可退货" if store(it) else "不可退货"},
            "HighestBidders": {"@attributes": {"totalHighestBidders": "1" if it["bids"] else "0"}, "IsMore": "false", **({"Bidder": bidder} if it["bids"] else {})},
            "Option": {"StoreIcon": url("img/icon/store.png") if store(it) else "", "BuynowIcon": url("img/icon/buynow.png") if it["buynow"] else "",
                       "EasyPaymentIcon": "", "IsTradingNaviAuction": "false"},
            "Payment": {"EasyPayment": {"IsCreditCard": "true", "IsNetBank": "false"},
                        "Bank": {"@attributes": {"totalBankMethodAvailable": "1"}, "Method": "銀行振込"}, "PostalTransfer": [], "CashOnDelivery": []},
            "Shipping": {"@attributes": {"totalShippingMethodAvailable": 1}, "Method": [{"Name": "ゆうパック", "NameRaw": "ゆうパック"}]},
            "BaggageInfo": {"Size": "80 cm", "Weight": "2 kg"}, "CharityOption": {"Proportion": "0"},
            "Description": it["desc"], "MobileDescriptionUrl": url("page/desc/" + it["id"]), "AuctionItemUrl": url("page/auction/" + it["id"]),
            "AnsweredQAndANum": "0", "isstore": str(store(it)), "IsAutomaticExtension": "0", "IsEarlyClosing": "0",
            "IsOffer": bool(it["offer"]), "ReservedNotMet": False, "seller_ratintg": "%.1f" % (100.0 * num(s.get("good")) / max(1, num(s.get("good")) + num(s.get("bad")))), "exrate": str(rate())}
    st = ostatus(o) if o else 0
    return ok({"item": item, "in_wishlist": wished(mid, it["id"]), "CategoryIdPath": ids,
               "CategoryPath": [S["cats"][x]["name"] for x in ids], "tips": [], "tips2": [], "toptips": [],
               "webtoptips": [], "buttontips": [], "webbottontips": [], "alert": "", "memberlock": "",
               "collected": wished(mid, it["id"]),
               "shipfee": {k: str(v) for k, v in zip(("60 cm", "80 cm", "100 cm", "120 cm", "140 cm", "160 cm", "170 cm"),
                                                     (810, 1030, 1280, 1530, 1780, 2010, 2340))},
               "won": 1 if st in (21, 22) else 0, "bidstatustext": BID_TEXT.get(st, "") if o else "",
               "bidtype": o["bidtype"] if o else "", "ReservedNotMet": False, "platform": {"id": "P0001"}})


@api("v1/auction/GetRelated")
def related(b):
    m = member(b, False)
    mid = m["id"] if m else ""
    cid = g(b, "cataid")
    pool = search({"cid": cid, "sort": "bids"}, mid) if cid in S["cats"] else []
    if len(pool) < 4 and cid in S["cats"]:
        pool += [i for i in search({"cid": S["cats"][cid]["pid"], "sort": "bids"}, mid) if i not in pool]
    return ok([item_data(i, mid) for i in pool[:10]])


@api("v1/Historyviewproduct/CreateHistoryViewProduct")
def view_create(b):
    m = member(b)
    iid = g(b, "aucorder_itemid")
    if not iid:
        raise Fail("缺少商品编号")
    views = [v for v in S["views"].get(m["id"], []) if v["item"] != iid]
    views.append({"item": iid, "title": g(b, "aucorder_title"), "img": g(b, "aucorder_img"), "cid": g(b, "aucorder_categoryid"),
                  "ts": now()})
    S["views"][m["id"]] = views[-100:]
    return ok()


# ================================================================ bids, wish list
@api("v1/auction/GetMyAuctionDetail")
def my_auctions(b):
    m = member(b)
    rows = sort_rows(my_orders(m["id"], num(g(b, "type"), 2)), g(b, "sort", "endtime_DESC"))
    part, paging = pager(rows, g(b, "page", 1), g(b, "limit", 0))
    return ok({"list": part, "common": common(m)}, paging)


@api("v1/auction/PlaceAuctionPrice")
def place_bid(b):
    m = member(b)
    it = item_or_fail(g(b, "aucorder_itemid"))
    if ended(it):
        raise Fail("该拍卖已结束")
    bidtype, maxbid, qty = g(b, "aucorder_bidtype", "1") or "1", num(g(b, "aucorder_maxbid")), num(g(b, "aucorder_quantity", 1), 1)
    if bidtype not in ("1", "2"):
        raise Fail("出价方式无效")
    if qty < 1 or qty > it["left"]:
        raise Fail("出价数量超出可购买数量（%d）" % it["left"])
    if maxbid * qty > maxbid_of(m):
        raise Fail("超出会员等级出价上限 %d 日元，请升级会员等级" % maxbid_of(m))
    o = next((x for x in orders_of(it) if x["mid"] == m["id"]), None)
    need = mintobid(it)
    if o and o["placed"] and top(it) is o:
        if maxbid <= o["maxbid"]:
            raise Fail("新出价须高于您目前的最高出价 %d 日元" % o["maxbid"])
    elif maxbid < need:
        raise Fail("出价不得低于最低出价 %d 日元" % need)
    first = o is None
    if first:
        o = {"id": nid(), "mid": m["id"], "item": it["id"], "created": now(), "status": None, "wonprice": 0, "wontime": 0, "ship": None}
        S["orders"][o["id"]] = o
    o.update(bidtype=bidtype, maxbid=maxbid, qty=qty, ts=now(), placed=o.get("placed", False) or bidtype == "1")
    if it["buynow"] and maxbid >= it["buynow"] and bidtype == "1":
        it["buynow_by"], it["end_ts"] = o["id"], now()
        it["bids"] += 1
        blog(o, "4")
        settle()
        return ok({"AID": o["id"], "accid": "ACC" + m["id"]})
    if o["placed"]:
        it["bids"] += 1
        if top(it) is not o:
            it["bids"] += 1
    blog(o, "4" if o["placed"] else "1")
    st = ostatus(o)
    notify(m["id"], 2, it["id"], BID_TEXT[st], "「%s」您的最高出价 %d 日元，当前价格 %d 日元。" % (it["title"], maxbid, cur(it)))
    return ok({"AID": o["id"], "accid": "ACC" + m["id"]})


@api("v1/auction/cancelAuctionPrice")
def cancel_bid(b):
    m = member(b)
    it = item_or_fail(g(b, "aucorder_itemid"))
    o = next((x for x in orders_of(it) if x["mid"] == m["id"]), None)
    if not o:
        raise Fail("您没有该商品的出价")
    if ended(it):
        raise Fail("该拍卖已结束，无法取消")
    blog(o, "7")
    del S["orders"][o["id"]]
    return ok([])


@api("v1/auction/GetMyAuctionPrice")
def bid_history(b):
    m = member(b)
    lo, hi = day(g(b, "startdate")), day(g(b, "enddate"), True)
    rows = [r for r in sorted(S["bidlog"], key=lambda r: -r["ts"]) if r["mid"] == m["id"]
            and (lo is None or r["ts"] >= lo) and (hi is None or r["ts"] <= hi)]
    part, paging = pager(rows, g(b, "page", 1), g(b, "limit", 0))
    out = [{"aucbidhistory_id": r["id"], "aucbidhistory_type": "1", "aucbidhistory_mid": r["mid"], "aucbidhistory_itemid": r["item"],
            "aucbidhistory_title": r["title"], "aucbidhistory_bidtype": r["bidtype"], "aucbidhistory_bidstatus": r["status"],
            "aucbidhistory_createdate": utc(r["ts"]), "aucorder_platform": "Yahoo", "aucorder_currency": "JPY",
            "maxbid": str(r["maxbid"]), "total": len(rows)} for r in part]
    return ok({"list": out, "total": len(rows)}, paging)


@api("v1/category/AddWishList", "v2/category/AddWishList")
def wish_add(b):
    m = member(b)
    it = item_or_fail(g(b, "pid") or g(b, "aucorder_itemid"))
    w = S["wish"].setdefault(m["id"], {})  # item id -> when it was added
    if it["id"] not in w:
        w[it["id"]] = now()
    return ok(it["id"])


@api("v1/auction/DeleteWishList", "v2/auction/DeleteWishList")
def wish_delete(b):
    m = member(b)
    iid = g(b, "aucorder_itemid") or g(b, "pid")
    if not iid:
        raise Fail("缺少商品编号")
    S["wish"].get(m["id"], {}).pop(iid, None)
    return ok(iid)


@api("v2/auctionorder/GetMyOrderCount")
def order_count(b):
    m = member(b)
    sts = [(ostatus(o), S["ships"].get(o.get("ship"))) for o in S["orders"].values() if o["mid"] == m["id"]]
    ship = [s for s in S["ships"].values() if s["mid"] == m["id"]]
    c = lambda f: str(sum(1 for x in sts if f(*x)))
    n = lambda k: str(len({s["oocid"] if k >= 7 else s["id"] for s in ship if s["status"] == k}))  # from stage 7 a list row is an oocid
    return ok([{"waitbidcnt": c(lambda s, h: s == 1), "biddingcnt": c(lambda s, h: s in (1, 2, 3)), "highbidcnt": c(lambda s, h: s == 2),
                "lowbidcnt": c(lambda s, h: s == 3), "won_not_fill": c(lambda s, h: s == 21), "losecnt": c(lambda s, h: s == 71),
                "won_fillcnt": c(lambda s, h: s == 22 and h and h["status"] < 5), "seller_sendcnt": n(5), "receivecnt": n(6),
                "informcnt": n(7), "secpaycnt": n(8), "readycnt": n(9), "shipcnt": n(10), "finichcnt": n(11)}])


# ================================================================ favourite sellers
def fav_result(f, mid):
    return {"sellerlist_id": f["id"], "sellerlist_country": f["country"], "sellerlist_sellerid": f["seller"],
            "total_record": len(S["fav"].get(mid, []))}


@api("v1/Sellerlist/CreateSellerlist")
def fav_create(b):
    m = member(b)
    sid = g(b, "sellerid")
    if sid not in S["sellers"]:
        raise Fail("卖家不存在")
    favs = S["fav"].setdefault(m["id"], [])
    if any(f["seller"] == sid for f in favs):
        raise Fail("已收藏该卖家")
    f = {"id": nid(), "seller": sid, "country": g(b, "country", "CN"), "weight": max([x["weight"] for x in favs] or [0]) + 1}
    favs.append(f)
    return ok(fav_result(f, m["id"]))


@api("v1/Sellerlist/GetSellerlist")
def fav_list(b):
    m = member(b)
    favs = sorted(S["fav"].get(m["id"], []), key=lambda f: f["weight"])
    out = []
    for f in favs:
        s = S["sellers"][f["seller"]]
        live = search({"seller": f["seller"], "sort": "end", "order": "a"}, m["id"])
        out.append({"sellerlist_id": f["id"], "sellerlist_country": f["country"], "sellerlist_sellerid": f["seller"],
                    "sellerlist_weight": str(f["weight"]), "total_record": len(favs),
                    "detail": {"id": f["seller"], "rating": num(s["point"]), "total": len(live),
                               "item": [{"pid": i["id"], "title": i["title"], "url": url("page/auction/" + i["id"]),
                                         "current_price": str(cur(i)), "bids": i["bids"], "img": img(i)} for i in live[:4]]}})
    return ok(out)


@api("v1/Sellerlist/DeleteSellerlist")
def fav_delete(b):
    m = member(b)
    key = g(b, "id") or g(b, "sellerid")
    favs = S["fav"].get(m["id"], [])
    f = next((x for x in favs if key in (x["id"], x["seller"])), None)
    if not f:
        raise Fail("收藏的卖家不存在")
    favs.remove(f)
    return ok(fav_result(f, m["id"]))


@api("v1/Sellerlist/OrderSellerlist")
def fav_order(b):
    """Moves row `id` to the place of the row that has `weight`, then renumbers 1..n."""
    m = member(b)
    favs = sorted(S["fav"].get(m["id"], []), key=lambda f: f["weight"])
    f = next((x for x in favs if x["id"] == g(b, "id")), None)
    if not f:
        raise Fail("收藏的卖家不存在")
    w = num(g(b, "weight"), f["weight"])
    to = next((i for i, x in enumerate(favs) if x["weight"] == w), len(favs) - 1)
    favs.remove(f)
    favs.insert(to, f)
    for i, x in enumerate(favs):
        x["weight"] = i + 1
    S["fav"][m["id"]] = favs
    return ok([{"sellerlist_id": x["id"], "sellerlist_sellerid": x["seller"], "sellerlist_weight": str(x["weight"])} for x in favs])


# ================================================================ custom categories, saved searches
CC_MAX, CC_SELECTED = 30, 10


def cc_rows(mid):
    out = []
    for e in S["cc"].get(mid, []):
        sc = S["searchcons"].get(e.get("scid", ""), {})
        cid = e.get("cid", "") if not e.get("scid") else sc.get("cid", "")
        r = {"customcategory_cid": e.get("cid", ""), "customcategory_cpid": e.get("cpid", ""), "customcategory_scid": e.get("scid", ""),
             "customcategory_selected": e["selected"]}
        r.update(catnames(e.get("cid", "")))
        r.update({"searchcon_name": sc.get("name", ""), "searchcon_q": sc.get("q", ""), "searchcon_aucminprice": num(sc.get("aucminprice")),
                  "searchcon_aucmaxprice": num(sc.get("aucmaxprice")), "searchcon_store": num(sc.get("store")),
                  "searchcon_itemstatus": num(sc.get("itemstatus")), "searchcon_buynow": num(sc.get("buynow")),
                  "searchcon_offer": num(sc.get("offer")), "searchcon_new": num(sc.get("new")), "searchcon_mode": sc.get("mode", ""),
                  "searchcon_cid": cid})
        out.append(r)
    return out


def cc_common(mid, selected="", dup=""):
    cc = S["cc"].get(mid, [])
    return {"selected_left": CC_SELECTED - sum(1 for e in cc if e["selected"]), "saved_left": str(CC_MAX - len(cc)),
            "duplicated": dup, "selected": selected}


def cc_key(cid, cpid, scid):
    return ("s", scid) if scid and scid != "0" else ("c", cid)


def cc_find(mid, cid, cpid, scid):
    k = cc_key(cid, cpid, scid)
    return next((e for e in S["cc"].get(mid, []) if cc_key(e.get("cid", ""), e.get("cpid", ""), e.get("scid", "")) == k), None)


def cc_add(m, entry):
    cc = S["cc"].setdefault(m["id"], [])
    if len(cc) >= CC_MAX:
        raise Fail("自定义分类最多 %d 个" % CC_MAX)
    entry["selected"] = 1 if sum(1 for e in cc if e["selected"]) < CC_SELECTED else 0
    cc.append(entry)
    return entry


@api("v1/Customcategory/ListCustomCategory")
def cc_list(b):
    m = member(b)
    part, paging = pager(cc_rows(m["id"]), g(b, "page", 1), g(b, "count", 0))
    return ok(part, paging)


@api("v1/Customcategory/CreateCustomCategory")
def cc_create(b):
    m = member(b)
    cid = g(b, "customcategory_cid")
    if cid not in S["cats"] or cid == "0":
        raise Fail("分类不存在")
    if cc_find(m["id"], cid, "", ""):
        return env(0, cc_common(m["id"], dup="1"), ["该分类已在自定义分类中"])
    e = cc_add(m, {"cid": cid, "cpid": g(b, "customcategory_cpid") or S["cats"][cid]["pid"], "scid": ""})
    return ok(cc_common(m["id"], str(e["selected"])))


@api("v1/Customcategory/CreateCustomCategoryByKeyword")
def cc_create_kw(b):
    m = member(b)
    ids = [x for x in csv(g(b, "sc_id")) if x]
    if not ids:
        raise Fail("请选择搜索条件")
    sel, dup = "", ""
    for sid in ids:
        sc = S["searchcons"].get(sid)
        if not sc or sc["member"] != m["id"]:
            raise Fail("搜索条件不存在")
        if cc_find(m["id"], "", "", sid):
            dup = "1"
            continue
        sel = str(cc_add(m, {"cid": "", "cpid": "", "scid": sid})["selected"])
    return ok(cc_common(m["id"], sel, dup))


def cc_lists(b, tag=False):
    cols = [csv(g(b, "customcategory_" + k)) for k in ("cid", "cpid", "scid")] + ([csv(g(b, "customcategory_tag"))] if tag else [])
    n = max(len(c) for c in cols)
    return [[(c[i] if i < len(c) else "") for c in cols] for i in range(n)]


@api("v1/Customcategory/SelectCustomCategory")
def cc_select(b):
    m = member(b)
    flags = {id(e): e["selected"] for e in S["cc"].get(m["id"], [])}
    found = [(cc_find(m["id"], cid, cpid, scid), tag) for cid, cpid, scid, tag in cc_lists(b, True)]
    for e, tag in found:
        if e:
            flags[id(e)] = 1 if tag == "1" else 0
    if sum(flags.values()) > CC_SELECTED:
        return env(0, cc_common(m["id"]), ["首页最多显示 %d 个分类" % CC_SELECTED])
    for e, tag in found:
        if e:
            e["selected"] = flags[id(e)]
    return ok(cc_common(m["id"]))


@api("v1/Customcategory/DeleteCustomCategory")
def cc_delete(b):
    m = member(b)
    for cid, cpid, scid in cc_lists(b):
        e = cc_find(m["id"], cid, cpid, scid)
        if e:
            S["cc"][m["id"]].remove(e)
    return ok(cc_common(m["id"]))


@api("v1/Customcategory/UpdateCustomCategoryOrder")
def cc_order(b):
    m = member(b)
    cc, out = S["cc"].get(m["id"], []), []
    for cid, cpid, scid in cc_lists(b):
        e = cc_find(m["id"], cid, cpid, scid)
        if e and e not in out:
            out.append(e)
    S["cc"][m["id"]] = out + [e for e in cc if e not in out]
    return ok()


SC_KEYS = ("name", "country", "mode", "q", "cid", "sort", "order", "store", "itemstatus", "aucminprice", "aucmaxprice",
           "aucminbidorbuyprice", "aucmaxbidorbuyprice", "buynow", "offer", "new", "seller")


def sc_row(sc):
    d = {"searchcon_id": sc["id"], "searchcon_seq": str(sc["seq"]), "searchcon_memberid": sc["member"]}
    d.update({"searchcon_" + k: sc.get(k, "") for k in SC_KEYS})
    return d


def searchcon_params(sc):
    sc = sc or {}
    return {"q": sc.get("q", ""), "cid": sc.get("cid", ""), "sort": sc.get("sort", "") or "bids", "order": sc.get("order", "") or "d",
            "store": sc.get("store", ""), "item_status": sc.get("itemstatus", ""), "aucminprice": sc.get("aucminprice", ""),
            "aucmaxprice": sc.get("aucmaxprice", ""), "aucmin_bidorbuy_price": sc.get("aucminbidorbuyprice", ""),
            "aucmax_bidorbuy_price": sc.get("aucmaxbidorbuyprice", ""), "buynow": sc.get("buynow", ""), "offer": sc.get("offer", ""),
            "new": sc.get("new", ""), "seller": sc.get("seller", "")}


def my_searchcons(mid):
    return sorted((s for s in S["searchcons"].values() if s["member"] == mid), key=lambda s: s["seq"])


@api("v1/Searchcon/GetSearchcon")
def sc_list(b):
    m = member(b)
    return ok([sc_row(s) for s in my_searchcons(m["id"])])


@api("v1/Searchcon/CreateSearchcon", "v1/Searchcon/UpdateSearchcon")
def sc_save(b):
    m = member(b)
    if not g(b, "name"):
        raise Fail("请输入搜索条件名称")
    if "id" in b:
        sc = S["searchcons"].get(g(b, "id"))
        if not sc or sc["member"] != m["id"]:
            raise Fail("搜索条件不存在")
    else:
        mine = my_searchcons(m["id"])
        if len(mine) >= CC_MAX:
            raise Fail("最多只能保存 %d 个搜索条件" % CC_MAX)
        sc = {"id": nid("S"), "member": m["id"], "seq": max([s["seq"] for s in mine] or [0]) + 1}
        S["searchcons"][sc["id"]] = sc
    sc.update({k: g(b, k) for k in SC_KEYS})
    return ok({"searchcon_id": sc["id"]})


@api("v1/Searchcon/DeleteSearchcon")
def sc_delete(b):
    m = member(b)
    sc = S["searchcons"].get(g(b, "id"))
    if not sc or sc["member"] != m["id"]:
        raise Fail("搜索条件不存在")
    del S["searchcons"][sc["id"]]
    S["cc"][m["id"]] = [e for e in S["cc"].get(m["id"], []) if e.get("scid") != sc["id"]]
    return ok({"searchcon_id": sc["id"]})


@api("v1/Customcategory/UpdateSearchConSeq")
def sc_seq(b):
    m = member(b)
    ids = [x for x in csv(g(b, "id")) if x]
    mine = my_searchcons(m["id"])
    order = [S["searchcons"][i] for i in ids if i in S["searchcons"] and S["searchcons"][i]["member"] == m["id"]]
    for i, sc in enumerate(order + [s for s in mine if s not in order]):
        sc["seq"] = i + 1
    return ok()


# ================================================================ deposits, balance
@api("v2/MatrixCode/CreateMatrixRecord")
def matrix_create(b):
    m = member(b)
    if not g(b, "method") or num(g(b, "price")) <= 0 or not g(b, "name"):
        raise Fail("请填写完整的转账信息")
    r = {"id": nid(), "member": m["id"], "method": g(b, "method"), "name": g(b, "name"), "price": g(b, "price"),
         "date": g(b, "date"), "time": g(b, "time"), "ts": now()}
    S["matrix"].append(r)
    return ok({})


@api("v2/MatrixCode/GetMatrixRecord")
def matrix_list(b):
    m = member(b)
    return ok([{"matrixrecord_id": r["id"], "matrixrecord_price": r["price"], "matrixrecord_memberid": r["member"],
                "matrixrecord_method": r["method"], "matrixrecord_name": r["name"], "matrixrecord_date": r["date"],
                "matrixrecord_time": r["time"], "matrixrecord_createdate": utc(r["ts"])}
               for r in sorted(S["matrix"], key=lambda r: -r["ts"]) if r["member"] == m["id"]])


@api("v2/Taobao/RequestStep1")
def taobao1(b):
    m = member(b)
    o = S["taobao"].get(g(b, "order_id"))
    if not o:
        raise Fail("淘宝订单号不存在")
    if o["used"] or (o["member"] and o["member"] != m["id"]):
        raise Fail("该订单号已被使用")
    o["member"] = m["id"]
    return ok({"affected_row": "1"})


@api("v2/Taobao/RequestStep2")
def taobao2(b):
    m = member(b)
    o = S["taobao"].get(g(b, "order_id"))
    if not o or o["member"] != m["id"]:
        raise Fail("请先提交淘宝订单号")
    if o["used"]:
        raise Fail("该订单号已充值")
    before = m["balance"]
    ledger(m, o["price"], "淘宝充值 " + g(b, "order_id"))
    o["used"] = True
    return ok({"deposit_result": "1", "account_result": "1", "member_balance_result": "1", "member_balance_before": money(before),
               "member_balance_after": money(m["balance"]), "order_price": money(o["price"])})


@api("v1/member/getaccount")
def balance_list(b):
    m = member(b)
    lo, hi = day(g(b, "start_date")), day(g(b, "end_date"), True)
    rows = [r for r in sorted(S["ledger"], key=lambda r: -r["ts"]) if r["mid"] == m["id"]
            and (lo is None or r["ts"] >= lo) and (hi is None or r["ts"] <= hi)]
    part, paging = pager(rows, g(b, "account_page", 1), g(b, "account_count", 0))
    return ok({"list": [{"account_datetime": utc(r["ts"]), "account_abstract": r["abstract"], "account_checkin": money(r["in"]),
                         "account_checkout": money(r["out"]), "account_surcharge": money(r["surcharge"]),
                         "account_balance": money(r["balance"])} for r in part], "total": len(rows)}, paging)


# ================================================================ countries, addresses
def tree(nodes, depth):
    return [dict({k: v for k, v in n.items() if k != "children"}, children=tree(n.get("children", []), depth - 1) if depth > 1 else [])
            for n in nodes]


@api("v2/Country/get_white_list")
def countries(b):
    return ok(tree(S["countries"], 2))


@api("v2/Country/get_all_children_list")
def country_children(b):
    return ok([c for r in tree(S["countries"], 3) for c in r["children"]])


@api("v2/Country/getCountryLevelTreeByCode")
def province_tree(b):
    """Provinces (level 2) > cities (3) > districts (4) of a country (code, default 9)."""
    code = g(b, "code") or g(b, "country") or "9"
    country = next((c for r in S["countries"] for c in r["children"] if c["id"] == code), None)
    if not country:
        raise Fail("国家不存在")

    def walk(nodes, level):
        return [{"id": n["id"], "name": n["text"]["zh-cn"], "level": str(level), "children": walk(n.get("children", []), level + 1)}
                for n in nodes]
    return ok(walk(country.get("children", []), 2))


def my_addresses(mid):
    return sorted((a for a in S["addresses"].values() if a["member"] == mid), key=lambda a: num(a["address_rank"]))


def renumber(rows):
    for i, a in enumerate(rows):
        a["address_rank"] = str(i + 1)


@api("v1/addressbook/get")
def address_list(b):
    m = member(b)
    return ok([addr_row(a) for a in my_addresses(m["id"])])


@api("v2/Addressbook/create", "v2/Addressbook/update")
def address_save(b):
    """Rank is the 1-based place in the member's list (1 = default); isdefault "1" also puts it first."""
    m = member(b)
    for k in ("member_name", "country", "address", "mphone"):
        if not g(b, k):
            raise Fail("请填写完整的收件信息")
    rows = my_addresses(m["id"])
    if "address_id" in b:
        a = S["addresses"].get(g(b, "address_id"))
        if not a or a["member"] != m["id"]:
            raise Fail("地址不存在")
        rows.remove(a)
        at = 0 if g(b, "isdefault") == "1" else min(max(num(g(b, "rank"), 1), 1), len(rows) + 1) - 1
    else:
        a = {"address_id": nid("A"), "member": m["id"]}
        S["addresses"][a["address_id"]] = a
        at = 0 if g(b, "isdefault") == "1" else len(rows)
    a.update({"address_membername": g(b, "member_name"), "address_country": g(b, "country"), "address_province": g(b, "province"),
              "address_city": g(b, "city"), "address_area": g(b, "area"), "address_address": g(b, "address"),
              "address_zipcode": g(b, "zipcode"), "address_mphone": g(b, "mphone"), "address_phone": g(b, "phone"),
              "address_countryname": g(b, "country_name"), "address_provincename": g(b, "province_name")})
    rows.insert(at, a)
    renumber(rows)
    return ok(addr_row(a))


@api("v1/addressbook/delete")
def address_delete(b):
    m = member(b)
    a = S["addresses"].get(g(b, "address_id"))
    if not a or a["member"] != m["id"]:
        raise Fail("地址不存在")
    del S["addresses"][a["address_id"]]
    renumber(my_addresses(m["id"]))
    return ok()


# ================================================================ ship orders
@api("v1/auctionorder/GetMyShipOrderList")
def ship_list(b):
    m = member(b)
    typ = num(g(b, "type"), 6)
    ships = [s for s in S["ships"].values() if s["mid"] == m["id"] and (typ < 0 or s["status"] == typ)]
    # From the notice on (stage 7) a row is one consolidated order (oocid), as the lists show it.
    ships = [s for i, s in enumerate(ships) if typ < 7 or all(x["oocid"] != s["oocid"] for x in ships[:i])]
    rows = [srow(S["orders"][s["order"]], s) for s in ships]
    rows = sort_rows(rows, g(b, "sort", "receivetime_DESC"))
    part, paging = pager(rows, g(b, "page", 1), g(b, "limit", 0))
    return ok({"list": part, "common": common(m)}, paging)


@api("v1/auctionorder/GetMyShipOrder", "v2/auctionorder/GetAucOrderById")
def ship_get(b):
    """By aucshiporder_oocid, else by auctionid / aucorder_id (the won bid's aucorder_id), else by aucshiporder_packingid."""
    m = member(b)
    oocid, aid, pk = g(b, "aucshiporder_oocid"), g(b, "auctionid") or g(b, "aucorder_id"), g(b, "aucshiporder_packingid")
    if oocid:
        ships = oocid_ships(oocid, m["id"])
    elif aid:
        o = won_order(m, aid)
        return ok(ship_detail(m, [(o, S["ships"].get(o.get("ship")))]))
    else:
        ships = [s for s in S["ships"].values() if s["mid"] == m["id"] and pk and s["packingid"] == pk]
    if g(b, "type") and num(g(b, "type")):
        ships = [s for s in ships if s["status"] == num(g(b, "type"))]
    if not ships:
        raise Fail("出货单不存在")
    return ok(ship_detail(m, [(S["orders"][s["order"]], s) for s in ships]))


@api("v2/auctionorder/CreateShipOrder")
def ship_create(b):
    m = member(b)
    o = won_order(m, g(b, "aucorder_id"))
    if o.get("ship"):
        raise Fail("该商品已建立出货单")
    svc = [x for x in csv(g(b, "aucshiporder_servicetype")) if x]
    known = {s["servicetype_id"] for s in S["seed"]["service_types"]}
    if any(x not in known for x in svc):
        raise Fail("服务项目无效")
    reward, delay = max(0, num(g(b, "aucshiporder_reward"))), 1 if num(g(b, "aucshiporder_paydelay")) == 1 else 0
    if reward > m["reward"]:
        raise Fail("积分不足（可用 %s）" % money(m["reward"]))
    pk = g(b, "aucshiporder_packingid")
    if pk and not any(s["packingid"] == pk and s["mid"] == m["id"] for s in S["ships"].values()):
        pk = ""
    sh = {"id": nid(), "mid": m["id"], "order": o["id"], "packingid": pk or nid("PK"), "receiveid": "", "oocid": "", "status": 1,
          "services": svc, "reward": reward, "paydelay": delay, "paid1": False, "weight": 0.0, "enhance": "0", "oversea": "",
          "send_countryid": "", "send_country": "", "mmsmemo": g(b, "aucshiporder_mmsmemo"), "memo": "", "created": now(),
          "receivetime": 0, "informtime": 0, "secconfirmtime": 0, "shiptime": 0, "updated": now(), "storagefee": 0}
    if not delay:
        ledger(m, -max(0.0, round(step1_jpy(o, sh) * rate() - reward, 2)), "得标商品付款 " + S["items"][o["item"]]["id"])
        sh["paid1"] = True
    m["reward"] -= reward
    S["ships"][sh["id"]] = sh
    o.update(ship=sh["id"], status=22)
    return ok([{"aucshiporder_packingid": sh["packingid"], "aucshiporder_id": sh["id"]}])


@api("v2/auctionorder/orderDescripttion")
def order_description(b):
    return ok({"statement": S["seed"]["statement"],
               "service": [{"service_name": s["servicetype_name"], "fee": s["servicetype_price"] + " 日元", "desc": s["servicetype_description"]}
                           for s in S["seed"]["service_types"]]})


@api("v2/Auctionorder/ShipOrderTransferWay")
def transfer_way(b):
    return ok(S["seed"]["transfer_ways"])


@api("v2/Auctionorder/informship")
def inform_ship(b):
    m = member(b)
    ids = [x for x in csv(g(b, "aucshiporder_ids")) if x]
    if not ids:
        rec = set(csv(b.get("aucshiporder_receiveids")))
        ids = [s["id"] for s in S["ships"].values() if s["mid"] == m["id"] and s["receiveid"] in rec]
    ships = [S["ships"].get(x) for x in ids]
    if not ships or any(s is None or s["mid"] != m["id"] or s["status"] != 6 for s in ships):
        raise Fail("所选商品无法通知出货（需为已入库状态）")
    if not g(b, "send_countryid"):
        raise Fail("请选择目的地国家")
    oocid = nid("OOC")
    for s in ships:
        s.update(oocid=oocid, enhance=g(b, "aucshiporder_enhancecharge", "0"), oversea=g(b, "aucshiporder_receivertransportoversea"),
                 send_countryid=g(b, "send_countryid"), send_country=g(b, "send_country"), mmsmemo=g(b, "aucshiporder_mmsmemo"))
        move(s, 7, "informtime")
    return ok([{"ready2ship_no": oocid}])


def fees_for(weight, country):
    rows = []
    for t in S["seed"]["ship_types"]:
        if t["shiptype"] == "SEA" and country not in ("", "9"):
            continue
        rows.append({"price": str(ship_fee(t["shiptype"], weight)), "shiptype": t["shiptype"], "shiptypecode": t["shiptype"],
                     "currency": "JPY", "min_days": t["min_days"], "max_days": t["max_days"], "shiptypename": t["shiptypename"],
                     "insurance": t["insurance"]})
    return rows


@api("v2/Auctionorder/getShipmentFeeByWeight")
def shipment_fee(b):
    """data lists one object per ship type under its code, then "fee" (the same rows as an array), "expressfee" and
    "expressfeecurrency": the Java screen reads the objects, the Kotlin screen the array."""
    p = S["packages"].get(g(b, "box_no"))
    if p:
        weight = p["weight"]
    else:
        ships = [s for s in S["ships"].values() if s["oocid"] and s["oocid"] == g(b, "r2s_no")]
        if not ships:
            raise Fail("包裹不存在")
        weight = sum(s["weight"] for s in ships)
    # "country" holds the address's province id when it has one (the app sends the country id only without one).
    code = g(b, "country")
    country = next((c["id"] for r in S["countries"] for c in r["children"]
                    if c["id"] == code or any(v["id"] == code for v in c.get("children", []))), code)
    rows = fees_for(weight, country)
    d = {r["shiptype"]: r for r in rows}
    d.update({"fee": rows, "expressfee": str(S["seed"]["domestic_express"]), "expressfeecurrency": "JPY"})
    return ok(d)


def my_oocid(m, oocid, status):
    ships = oocid_ships(oocid, m["id"])
    if not ships:
        raise Fail("出货单不存在")
    if any(s["status"] != status for s in ships):
        raise Fail("出货单状态不允许此操作")
    return ships


@api("v1/Auctionorder/shipmentConfirm")
def shipment_confirm(b):
    m = member(b)
    oocid = g(b, "oocid")
    ships = my_oocid(m, oocid, 8)
    cols = {k: csv(g(b, k)) for k in ("packageid", "overseashiptype", "localshiptype", "localshipfee", "address_id", "insurance", "hopeshipdate")}
    if not cols["packageid"]:
        raise Fail("请选择包裹")
    todo = []
    for i, pid in enumerate(cols["packageid"]):
        col = lambda k: cols[k][i] if i < len(cols[k]) and cols[k][i] != "null" else ""
        p = S["packages"].get(pid)
        if not p or p["oocid"] != oocid:
            raise Fail("包裹不存在")
        typ = {"1": "AIR", "2": "SEA", "3": "EMS", "4": "SAL", "5": "FED", "6": "DHL"}.get(col("overseashiptype"), col("overseashiptype"))
        fee = ship_fee(typ, p["weight"])
        if fee is None:
            raise Fail("请选择国际运送方式")
        a = S["addresses"].get(col("address_id"))
        if not a or a["member"] != m["id"]:
            raise Fail("请选择收件地址")
        todo.append((p, {"shiptype": typ, "shipfee": fee, "localshiptype": col("localshiptype"),
                         "localshipfee": num(col("localshipfee")), "address": a["address_id"], "isinsurance": 1 if col("insurance") == "1" else 0,
                         "hopeshipdate": col("hopeshipdate")}))
    for p, upd in todo:
        p.update(upd)
        if not upd["isinsurance"]:
            p["insurance_fee"] = 0
    for s in ships:
        s["updated"] = now()
    return ok()


@api("v2/Auctionorder/getInsuranceFeeMulti")
def insurance_fee(b):
    ins, typ, cus = (csv(b.get(k)) for k in ("is_insurance", "shiptype", "customs"))
    out = []
    for i, flag in enumerate(ins):
        t = next((x for x in S["seed"]["ship_types"] if i < len(typ) and x["shiptype"] == typ[i]), None)
        v = num(cus[i]) if i < len(cus) else 0
        out.append(max(S["seed"]["insurance_min"], math.ceil(v * S["seed"]["insurance_rate"])) if flag == "1" and t and t["insurance"] else 0)
    return ok(out)


@api("v1/Auctionorder/updatePackageCustoms")
def package_customs(b):
    m = member(b)
    oocid = g(b, "aucshiporder_oocid")
    my_oocid(m, oocid, 8)
    pids, pcus, ins = csv(g(b, "packageid")), csv(g(b, "packageCustoms")), csv(g(b, "insurance"))
    for i, pid in enumerate(pids):
        p = S["packages"].get(pid)
        if not p or p["oocid"] != oocid:
            raise Fail("包裹不存在")
        p["customs"] = num(pcus[i]) if i < len(pcus) else p.get("customs", 0)
        if p.get("isinsurance") and i < len(ins):
            p["insurance_fee"] = num(ins[i])
    infos, cus = csv(g(b, "packageinfoid")), csv(g(b, "customs"))
    for i, info in enumerate(infos):
        p = S["packages"].get(info.split("-")[0])
        if p and p["oocid"] == oocid and i < len(cus):
            p.setdefault("infocustoms", {})[info] = num(cus[i])
    return ok()


@api("v2/Auctionorder/secpayConfirm")
def secpay(b):
    m = member(b)
    oocid = g(b, "aucshiporder_oocid")
    ships = my_oocid(m, oocid, 8)
    pk = packages_of(ships)
    if any(not p.get("shiptype") or not p.get("address") for p in pk):
        raise Fail("请先选择运送方式与收件地址")
    pairs = [(S["orders"][s["order"]], s) for s in ships]
    total = round(step2_jpy(pairs, pk) * rate(), 2)
    ledger(m, -total, "国际运费二次付款 " + oocid)
    for s in ships:
        s["paid1"] = True
        move(s, 9, "secconfirmtime")
    return ok({"aucshiporder_oocid": oocid, "paid": money(total), "member_accountbalance": money(m["balance"])})


@api("v1/Auctionorder/updateShipOrder")
def receive_check(b):
    m = member(b)
    if g(b, "act", "receivecheck") != "receivecheck":
        raise Fail("操作无效")
    for s in my_oocid(m, g(b, "aucshiporder_oocid"), 10):
        move(s, 11)
    return ok()


@api("v2/Auctionorder/customerPoint")
def customer_point(b):
    m = member(b)
    ships = oocid_ships(g(b, "aucshiporder_oocid"), m["id"])
    if not ships or any(s["status"] < 10 for s in ships):
        raise Fail("商品送达后才能评价")
    p = num(g(b, "point"), 0)
    if not 1 <= p <= 5:
        raise Fail("评分须为 1 至 5")
    for s in ships:
        s.update(point=p, comment=g(b, "comment"))
    return ok()


@api("v2/app/getCSA", "v2/Member/GetCSA")
def csa(b):
    return ok(S["seed"]["csa"])


# ================================================================ images, pages, test query
def png(w, h, rgb):
    raw = b"".join(b"\x00" + bytes(rgb) * w for _ in range(h))

    def chunk(t, d):
        return struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
    return b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0)) + \
        chunk(b"IDAT", zlib.compress(raw, 9)) + chunk(b"IEND", b"")


def image(p):
    h = zlib.crc32(p.encode())
    rgb = (60 + h % 160, 60 + (h >> 8) % 160, 60 + (h >> 16) % 160)
    w, hh = (480, 180) if "/banner/" in p else (32, 32) if "/icon/" in p else (240, 240)
    return png(w, hh, rgb)


PAGES = {"terms": "会员条款", "forgot_password": "忘记密码", "bid_rules": "出价规则", "deposit_rules": "保证金说明",
         "special_rules": "特殊卖家说明", "tracking": "物流追踪", "download": "下载新版", "alipay_step1": "支付宝转账说明",
         "alipay_step2": "支付宝转账说明", "weixin_step1": "微信转账说明", "weixin_step2": "微信转账说明", "taobao_step1": "淘宝充值说明",
         "taobao_step3": "淘宝充值说明", "desc": "商品说明", "auction": "拍卖页面", "qanda": "问与答", "translate": "翻译"}


def page_html(p):
    parts = p.split("/")[1:]
    title, body = PAGES.get(parts[0] if parts else "", "页面"), html.escape("这是占位页面：" + "/".join(parts))
    it = S["items"].get(parts[1]) if len(parts) > 1 else None
    if it and parts[0] in ("desc", "auction", "qanda", "translate", "translate_qna"):
        title, body = it["title"], html.escape("%s 当前价格 %d 日元，出价 %d 次。" % (it["desc"], cur(it), it["bids"]))
    elif len(parts) > 1 and parts[0] in ("seller", "seller_about", "rating", "rating_good", "rating_bad") and parts[1] in S["sellers"]:
        title = "卖家 " + parts[1]
        body = "<br>".join('<a href="%s">%s</a>' % (url("page/auction/" + i["id"]), html.escape(i["title"]))
                           for i in S["items"].values() if i["seller"] == parts[1] and not ended(i))
    return ('<!DOCTYPE html><html><head><meta charset="utf-8"><title>%s</title></head><body><h3>%s</h3><p>%s</p>'
            '<p style="color:#888">（替代服务器占位页面）</p></body></html>' % (html.escape(title), html.escape(title), body)).encode("utf-8")


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        if os.environ.get("BUY4U_LOG"):
            sys.stderr.write("%s %s\n" % (self.address_string(), fmt % args))

    def reply(self, code, ctype, body):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def body(self):
        if "chunked" in self.headers.get("Transfer-Encoding", "").lower():
            data = b""
            while True:
                n = int(self.rfile.readline().strip() or b"0", 16)
                if not n:
                    self.rfile.readline()
                    break
                data += self.rfile.read(n)
                self.rfile.readline()
        else:
            data = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        try:
            b = json.loads(data.decode("utf-8") or "{}")
        except ValueError:
            b = {}
        return b if isinstance(b, dict) else {}

    def do_GET(self):
        self.serve()

    def do_POST(self):
        self.serve()

    def serve(self):
        u = urlparse(self.path)
        p = norm(u.path)
        b = self.body()
        if p.startswith("img/"):
            return self.reply(200, "image/png", image(p))
        with LOCK:
            if p.startswith("page/"):
                return self.reply(200, "text/html; charset=utf-8", page_html(p))
            if p == "_test/phone_code":
                m = S["members"].get((parse_qs(u.query).get("member_id") or [""])[0])
                if not m or not m["code"]:
                    return self.reply(404, "application/json", b'{"code":""}')
                return self.reply(200, "application/json", dumps({"member_id": m["id"], "mobile": m["mobile"], "code": m["code"]}))
            fn = ROUTES.get(p)
            if not fn:
                return self.reply(404, "application/json; charset=utf-8", dumps(env(0, None, ["接口不存在：" + p])))
            try:
                settle()
                out, code = fn(b), 200
            except Fail as e:
                out, code = env(0, None, [str(e)]), 200
            except Exception:
                traceback.print_exc()
                out, code = env(0, None, ["服务器内部错误"]), 500
        self.reply(code, "application/json; charset=utf-8", dumps(out))


def dumps(o):
    return json.dumps(o, separators=(",", ":")).encode("ascii")


# ================================================================ start
def load(path):
    d = json.loads(open(path, encoding="utf-8").read().replace("{base}", BASE))
    at = lambda minutes: T0 + minutes * 60
    S.clear()
    S.update(seed=d, seq=100000, cfg=d["app_config"], rate=d["exchange_rate"], deposit=d["deposit_options"], orders={}, ships={},
             packages={}, bidlog=[], logs=[], ledger=[], matrix=[], views={}, fav={}, cc={}, countries=d["countries"])
    S["cats"] = {c["id"]: dict(c, order=i) for i, c in enumerate(d["categories"])}
    S["sellers"] = {s["id"]: s for s in d["sellers"]}
    S["items"] = {i["id"]: dict(i, start_ts=at(i["start_min"]), end_ts=at(i["end_min"]), left=i["qty"]) for i in d["items"]}
    S["members"] = {}
    for m in d["members"]:
        m = dict(m)
        m["created"] = now() - m.pop("created_days", 0) * 86400
        m = new_member(**m)
        m["phoneauthdate"] = m["created"] + 86400 if m["phoneauth"] else 0
        S["members"][m["id"]] = m
    for x in d["bids"]:
        o = {"id": nid(), "mid": x["member"], "item": x["item"], "bidtype": x["bidtype"], "maxbid": x["maxbid"], "qty": 1,
             "placed": x["placed"], "ts": at(x["min"]), "created": at(x["min"]), "status": None, "wonprice": 0, "wontime": 0, "ship": None}
        S["orders"][o["id"]] = o
        blog(o, "4" if o["placed"] else "1", o["ts"])
    settle(quiet=True)
    for x in d["ships"]:
        o = next(o for o in S["orders"].values() if o["mid"] == x["member"] and o["item"] == x["item"])
        c, st = at(x["min"]), x["status"]
        sh = {"id": x["id"], "mid": x["member"], "order": o["id"], "packingid": x["packingid"], "receiveid": x.get("receiveid", ""),
              "oocid": x.get("oocid", ""), "status": st, "services": x["services"], "reward": 0, "paydelay": 0, "paid1": True,
              "weight": x.get("weight", 0.0), "enhance": "0", "oversea": x.get("oversea", ""), "send_countryid": "9" if st >= 7 else "",
              "send_country": "中国" if st >= 7 else "", "mmsmemo": "", "memo": "", "created": c,
              "receivetime": c + 3 * 86400 if st >= 6 else 0, "informtime": c + 4 * 86400 if st >= 7 else 0,
              "secconfirmtime": c + 6 * 86400 if st >= 9 else 0, "shiptime": c + 7 * 86400 if st >= 10 else 0,
              "updated": c + min(st, 8) * 86400, "storagefee": 0}
        S["ships"][sh["id"]] = sh
        o.update(ship=sh["id"], status=22)
    for x in d["packages"]:
        p = dict(x, mid=S["ships"][x["ships"][0]]["mid"], packfee=d["pack_fee"], isinsurance=x.get("insurance", 0),
                 customs=x.get("customs", 0), address=x.get("address", ""), shipmenttime=at(x["shipped_min"]) if "shipped_min" in x else 0)
        p["shipfee"] = ship_fee(p["shiptype"], p["weight"]) if p.get("shiptype") else None
        p["insurance_fee"] = max(d["insurance_min"], math.ceil(p["customs"] * d["insurance_rate"])) if p["isinsurance"] else 0
        S["packages"][p["id"]] = p
    S["addresses"] = {a["address_id"]: dict(a) for a in d["addresses"]}
    # a wish list is listed in the order its items were added, an hour apart
    S["wish"] = {k: {iid: now() - (len(v) - i) * 3600 for i, iid in enumerate(v)} for k, v in d["wishlist"].items()}
    for mid, sellers in d["favorite_sellers"].items():
        S["fav"][mid] = [{"id": nid(), "seller": s, "country": "CN", "weight": i + 1} for i, s in enumerate(sellers)]
    S["searchcons"] = {}
    for i, sc in enumerate(d["searchcons"]):
        S["searchcons"][sc["id"]] = dict({k: "" for k in SC_KEYS}, country="CN", seq=i + 1, **sc)
    S["cc"] = {mid: [dict({"cid": "", "cpid": "", "scid": ""}, **e) for e in rows] for mid, rows in d["custom_categories"].items()}
    for mid, ids in d["view_history"].items():
        S["views"][mid] = [{"item": iid, "title": "", "img": "", "cid": "", "ts": now() - (len(ids) - i) * 3600} for i, iid in enumerate(ids)]
    for n in d["notifications"]:
        notify(n["member"], n["type"], n["item"], n["title"], n["content"], at(n["min"]))
    bal = {}
    for r in d["ledger"]:
        bal[r["member"]] = bal.get(r["member"], 0) + r["in"] - r["out"]
        S["ledger"].append({"mid": r["member"], "ts": at(r["min"]), "abstract": r["abstract"], "in": float(r["in"]), "out": float(r["out"]),
                            "surcharge": 0.0, "balance": float(bal[r["member"]])})
    for r in d["matrix_records"]:
        S["matrix"].append({"id": nid(), "member": r["member"], "method": r["method"], "name": r["name"], "price": r["price"],
                            "date": r["date"], "time": r["time"], "ts": now() - 86400 * 30})
    S["taobao"] = {k: {"price": v, "member": "", "used": False} for k, v in d["taobao_orders"].items()}
    S["notices"] = [dict(n, ts=now() - n["days"] * 86400) for n in d["notices"]]


def main():
    global BASE
    ap = argparse.ArgumentParser(description="Stand-in for the app's backend.")
    ap.add_argument("--port", type=int, default=int(os.environ.get("BUY4U_PORT") or 8765))
    args = ap.parse_args()
    srv = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    srv.daemon_threads = True
    BASE = "http://127.0.0.1:%d/" % srv.server_address[1]
    load(os.path.join(HERE, "seed.json"))
    signal.signal(signal.SIGTERM, lambda *a: threading.Thread(target=srv.shutdown).start())
    signal.signal(signal.SIGINT, lambda *a: threading.Thread(target=srv.shutdown).start())
    print("buy4u backend stand-in ready on " + BASE, flush=True)
    srv.serve_forever()
    srv.server_close()


if __name__ == "__main__":
    main()
