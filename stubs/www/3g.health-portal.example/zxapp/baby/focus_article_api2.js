var data=[
{
"Aid": "206",
"title": "孕期补钙小知识",
"description": "一篇写给孕妈的小文章",
"thumbimageurl": "http://3g.health-portal.example/zxapp/baby/img/3.png",
"link": "http://3g.health-portal.example/zxapp/baby/a206.html"
},
{
"Aid": "207",
"title": "孕期皮肤护理",
"description": "一篇写给孕妈的小文章",
"thumbimageurl": "http://3g.health-portal.example/zxapp/baby/img/1.png",
"link": "http://3g.health-portal.example/zxapp/baby/a207.html"
},
{
"Aid": "208",
"title": "待产包清单",
"description": "一篇写给孕妈的小文章",
"thumbimageurl": "http://3g.health-portal.example/zxapp/baby/img/2.png",
"link": "http://3g.health-portal.example/zxapp/baby/a208.html"
},
{
"Aid": "209",
"title": "分娩前的信号",
"description": "一篇写给孕妈的小文章",
"thumbimageurl": "http://3g.health-portal.example/zxapp/baby/img/3.png",
"link": "http://3g.health-portal.example/zxapp/baby/a209.html"
},
{
"Aid": "210",
"title": "新生儿第一周",
"description": "一篇写给孕妈的小文章",
"thumbimageurl": "http://3g.health-portal.example/zxapp/baby/img/1.png",
"link": "http://3g.health-portal.example/zxapp/baby/a210.html"
}
];
