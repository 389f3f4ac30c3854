{"array":[{"uid":"1","count":"20"},{"uid":"2","count":"20"}]}
