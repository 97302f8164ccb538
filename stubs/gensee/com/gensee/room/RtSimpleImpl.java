// Stand-in for the Gensee live SDK's RtSimpleImpl (com.gensee.room): the room's lower-level API,
// which the app only keeps a reference to.
package com.gensee.room;

public class RtSimpleImpl {
}
