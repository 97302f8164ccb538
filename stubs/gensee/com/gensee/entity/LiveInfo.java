// Stand-in for the Gensee live SDK's LiveInfo (com.gensee.entity): a room event's data, which
// this stand-in never sends.
package com.gensee.entity;

public class LiveInfo {
}
