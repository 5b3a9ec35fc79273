package com.game.paint.data

/**
 * Keys absent from the JSON keep these defaults, while an explicit JSON null sets a nullable field
 * to null.
 */
data class Badge(
    var id: String = "", //徽章的唯一标识
    var name: String? = null, //徽章名称
    var description: String? = null, //徽章描述
    var img: String? = null, // 	徽章图片
    var img2: String? = null, // 	徽章图片
    var openedAt: Long? = 0, //	徽章开启时间
    var hintRewardCount: Int? = 0, //解锁该徽章可获得hint数量
    var adRewardCount: Int? = 0, // 到该徽章可获得ad数量
    var resList: List<PaintingTaskBrief> = emptyList(), // 到该徽章可获得图片列表
    var taskIdList: List<String> = emptyList()  //到该徽章可获得图片id列表
)
