package com.pelredor.cn.entities

import org.json.JSONObject
import tw.com.dalbevik.buy4u.api.EntityNotice

/**
 * The notices answer, read by the Java API layer's EntityNotice (rows with shortDateStr and
 * notice_title).
 */
class EntityAnnounce(result: JSONObject) {
    val itemList: List<EntityNotice.ListItem>? = EntityNotice(result).noticeList
}
