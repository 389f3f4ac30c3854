{"array":[{"uid":"1","count":"4"},{"uid":"2","count":"4"}]}
