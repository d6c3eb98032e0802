-- Chat server for runs here: Debian's prosody stands in for the platform's XMPP server.
-- Virtual host localhost, in-band registration open, no TLS; its data lives in a scratch folder.
run_as_root = true
pidfile = "/tmp/qixiuwang-prosody/prosody.pid"
data_path = "/tmp/qixiuwang-prosody"
certificates = "/tmp/qixiuwang-prosody"
log = { info = "/tmp/qixiuwang-prosody/prosody.log" }
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
modules_enabled = { "roster"; "saslauth"; "disco"; "register"; "offline"; "ping" }
modules_disabled = { "tls"; "s2s" }
allow_registration = true
min_seconds_between_registrations = 0
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"

VirtualHost "localhost"
