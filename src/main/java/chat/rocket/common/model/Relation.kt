package chat.rocket.common.model

/**
 *  对象关系，对于我，他是什么身份
 */
data class Relation(
    val followId: String,//typei =0 为对象id（即好友id） type=1 为 0
    val followName:String,//typei =0 为对象昵称（即好友昵称） type=1 为自己昵称
    val nickname: String,//typei =0 为对象备注（即好友备注） type=1 无备注
    val phone: String, //typei =0 为对象手机号（即好友手机号） type=1无备注
    val subscriptionId: String, //type=0 为房间 id  type=1 为 0
    val type: Int,  // type：0 我是对方合同联系人    1 对方是我的合同联系人
    val uid: String //联系人id （根据type区分，选取一个值） type=0 为我的联系人  type =1 对象id（即好友id）
)
