#!/usr/bin/perl
# Writes the tiny test databases beside this script (needs Debian's libmaxmind-db-writer-perl):
#   test-city.mmdb  GeoIP2-City shaped, one network 1.2.3.0/24
#   test.xdb        ip2region 2.x xdb, one segment 1.2.3.0 - 1.2.3.255
# Both know the same address: 中国 广东省 深圳市 (22.5431, 114.0579), isp 电信.
use strict;
use warnings;
use utf8;
use Encode qw(encode_utf8);
use File::Basename qw(dirname);
use MaxMind::DB::Writer::Tree;

my $dir = dirname(__FILE__);
my %types = (city => 'map', country => 'map', subdivisions => ['array', 'map'], location => 'map',
    names => 'map', 'zh-CN' => 'utf8_string', en => 'utf8_string', iso_code => 'utf8_string',
    latitude => 'double', longitude => 'double');
my $tree = MaxMind::DB::Writer::Tree->new(ip_version => 4, record_size => 24, database_type => 'GeoIP2-City',
    languages => ['en', 'zh-CN'], description => {en => 'lingyang test city database'},
    map_key_type_callback => sub { $types{$_[0]} });
$tree->insert_network('1.2.3.0/24', {
    country      => {iso_code => 'CN', names => {en => 'China', 'zh-CN' => '中国'}},
    subdivisions => [{iso_code => 'GD', names => {en => 'Guangdong', 'zh-CN' => '广东省'}}],
    city         => {names => {en => 'Shenzhen', 'zh-CN' => '深圳市'}},
    location     => {latitude => 22.5431, longitude => 114.0579},
});
open my $mmdb, '>:raw', "$dir/test-city.mmdb" or die $!;
$tree->write_tree($mmdb);
close $mmdb;

# xdb: 256 byte header, 256x256 vector index of (start, end) segment pointers, region texts,
# 14 byte segments (start ip, end ip, text length, text pointer); all little endian.
my $vectorEnd = 256 + 256 * 256 * 8;
my @regions = (encode_utf8('0|0|0|0|0'), encode_utf8('中国|0|广东省|深圳市|电信'));
my $data = join '', @regions;
my $none = $vectorEnd + length $data;
my $known = $none + 14;
my $segments = pack('VVvV', 0, 0, length $regions[0], $vectorEnd)
    . pack('VVvV', 0x01020300, 0x010203FF, length $regions[1], $vectorEnd + length $regions[0]);
my $vector = join '', map { $_ == 0x0102 ? pack('VV', $known, $known) : pack('VV', $none, $none) } 0 .. 0xFFFF;
open my $xdb, '>:raw', "$dir/test.xdb" or die $!;
print $xdb pack('vvVVV', 2, 1, 0, $none, $known) . ("\0" x 240) . $vector . $data . $segments;
close $xdb;
