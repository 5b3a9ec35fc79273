// Stand-in for the protobuf Struct shaded into the BidMachine SDK (com.explorestack.protobuf): a map of fields.
package com.explorestack.protobuf

class Struct(val fields: Map<String, Any?> = emptyMap())
