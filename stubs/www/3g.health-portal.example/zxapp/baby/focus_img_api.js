var data=[
{
"Aid": "101",
"title": "孕期营养怎么吃",
"description": "一日三餐的搭配",
"thumbimageurl": "http://3g.health-portal.example/zxapp/baby/img/1.png",
"link": "http://3g.health-portal.example/zxapp/baby/a101.html"
},
{
"Aid": "102",
"title": "孕期运动指南",
"description": "适合孕妈的轻运动",
"thumbimageurl": "http://3g.health-portal.example/zxapp/baby/img/2.png",
"link": "http://3g.health-portal.example/zxapp/baby/a102.html"
},
{
"Aid": "103",
"title": "产检时间表",
"description": "每次产检查什么",
"thumbimageurl": "http://3g.health-portal.example/zxapp/baby/img/3.png",
"link": "http://3g.health-portal.example/zxapp/baby/a103.html"
}
];
