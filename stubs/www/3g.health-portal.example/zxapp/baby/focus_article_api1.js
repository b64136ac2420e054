var data=[
{
"Aid": "201",
"title": "孕早期的注意事项",
"description": "一篇写给孕妈的小文章",
"thumbimageurl": "http://3g.health-portal.example/zxapp/baby/img/1.png",
"link": "http://3g.health-portal.example/zxapp/baby/a201.html"
},
{
"Aid": "202",
"title": "如何缓解孕吐",
"description": "一篇写给孕妈的小文章",
"thumbimageurl": "http://3g.health-portal.example/zxapp/baby/img/2.png",
"link": "http://3g.health-portal.example/zxapp/baby/a202.html"
},
{
"Aid": "203",
"title": "孕期睡眠姿势",
"description": "一篇写给孕妈的小文章",
"thumbimageurl": "http://3g.health-portal.example/zxapp/baby/img/3.png",
"link": "http://3g.health-portal.example/zxapp/baby/a203.html"
},
{
"Aid": "204",
"title": "准爸爸能做什么",
"description": "一篇写给孕妈的小文章",
"thumbimageurl": "http://3g.health-portal.example/zxapp/baby/img/1.png",
"link": "http://3g.health-portal.example/zxapp/baby/a204.html"
},
{
"Aid": "205",
"title": "胎动什么时候开始",
"description": "一篇写给孕妈的小文章",
"thumbimageurl": "http://3g.health-portal.example/zxapp/baby/img/2.png",
"link": "http://3g.health-portal.example/zxapp/baby/a205.html"
}
];
