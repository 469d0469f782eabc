package com.pelredor.cn.entities

/** The order description is the Java API layer's entity: same answer, same members. */
typealias EntityDescription = tw.com.dalbevik.buy4u.api.EntityDescription
