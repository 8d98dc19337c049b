package unnamed

/** A call-service HTTP answer: its status code and body text (the first commit's ActionSlot). */
class HttpReply(@JvmField val code: Int, @JvmField val body: String)
